package com.github.daltebex.dlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dlibexample.DlibExample;
import com.example.dlibexample.Spirit;
import com.github.daltebex.dlib.api.DLibAcessor;
import com.github.daltebex.dlib.core.client.model.PartTransform;
import com.github.daltebex.dlib.core.client.model.TransformRegistry;
import com.github.daltebex.dlib.core.common.WorldData;
import com.github.daltebex.dlib.core.utils.EntityModelAccessor;
import com.github.daltebex.dlib.core.utils.ModelPartUtils;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ModelPartTest {
    final TestHost host = new TestHost();
    final ServerPlayer player = host.join();
    final Spirit spirit = DlibExample.SPIRIT.m_20615_(host.server.overworld);

    {
        host.server.overworld.m_7967_(spirit);
    }

    static void assertVec(double x, double y, double z, Vec3 actual) {
        assertEquals(x, actual.f_82479_, 1e-6);
        assertEquals(y, actual.f_82480_, 1e-6);
        assertEquals(z, actual.f_82481_, 1e-6);
    }

    @Test
    void offsetsAreStoredSentAndDrawn() {
        WorldData.MapVariables.get(host.client.f_91073_).m_77760_(false);
        DLibAcessor.setPartPosition(player, spirit, "right_arm", 1, 2, 3);
        DLibAcessor.setPartRotation(player, spirit, "right_arm", 90, 0, 180);
        DLibAcessor.setPartScale(player, spirit, "right_arm", 2, 2, 2);
        DLibAcessor.setPartScale(player, spirit, "tail", 2, 2, 2);
        PartTransform transform = TransformRegistry.TRANSFORMS.get(spirit.m_20148_()).get("right_arm");
        assertVec(1, 2, 3, transform.posOffset);
        assertVec(90, 0, 180, transform.rotOffset);
        assertVec(2, 2, 2, transform.scale);
        assertTrue(WorldData.MapVariables.get(host.server.overworld).m_77764_());
        assertTrue(WorldData.MapVariables.get(host.client.f_91073_).m_77764_());

        host.client.renderFrame(1.0F);
        Spirit drawn = host.onClient(spirit);
        assertVec(1, 2, 3, DLibAcessor.getCurrentPartPosition(drawn, "right_arm"));
        assertVec(Math.PI / 2, 0, Math.PI, DLibAcessor.getCurrentPartRotation(drawn, "right_arm"));
        assertVec(2, 2, 2, DLibAcessor.getCurrentPartScale(drawn, "right_arm"));
        assertVec(5, 2, 0, DLibAcessor.getCurrentPartPosition(drawn, "left_arm"));
    }

    @Test
    void partsAreFoundByNameUnderTheRootPart() {
        ModelPart root = EntityModelAccessor.getInstance().getModelPartByName("root", spirit).orElseThrow();
        assertTrue(root.m_233562_("right_arm"));
        assertEquals(root.m_171324_("body").m_171324_("head"), EntityModelAccessor.getInstance().getModelPartByName("head", spirit).orElseThrow());
        assertThrows(IllegalArgumentException.class, () -> DLibAcessor.getCurrentPartPosition(spirit, "tail"));
        assertThrows(IllegalArgumentException.class, () -> DLibAcessor.getCurrentPartRotation(spirit, "tail"));
        assertThrows(IllegalArgumentException.class, () -> DLibAcessor.getCurrentPartScale(spirit, "tail"));
    }

    @Test
    void offsetsAreSavedWithTheWorldAndDrawnAfterALogin() {
        DLibAcessor.setPartScale(player, spirit, "head", 3, 3, 3);
        host.server.saveEverything();

        TestHost reloaded = new TestHost(host.save);
        Spirit again = DlibExample.SPIRIT.m_20615_(reloaded.server.overworld);
        again.m_20084_(spirit.m_20148_());
        reloaded.server.overworld.m_7967_(again);
        reloaded.join();
        reloaded.client.renderFrame(1.0F);
        assertVec(3, 3, 3, DLibAcessor.getCurrentPartScale(reloaded.onClient(again), "head"));
    }

    @Test
    void theWorldPositionIsTheEntityPositionBetweenTicksPlusThePartOffset() {
        spirit.m_6034_(10, 20, 30);
        spirit.m_8119_();
        spirit.m_6034_(12, 24, 30);
        ModelPart part = new ModelPart(Map.of());
        part.f_104200_ = 1;
        part.f_104201_ = 2;
        part.f_104202_ = 3;
        assertVec(12, 24, 33, ModelPartUtils.getWorldPosition(part, spirit, 0.5F));
    }
}
