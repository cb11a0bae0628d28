/*
 * Checks dlib's per-entity part offsets on the example spirit. Setters called with the server
 * player fill TransformRegistry, keyed by the entity and then the part name. They are mirrored to
 * the client's world data and show up on the client copy once a frame is drawn. JUnit makes a new
 * instance per test, so each test gets a fresh TestHost world and an empty registry; the field
 * initializers and the instance block run in order, joining a player, then creating the spirit and
 * adding it to the overworld.
 */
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
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ModelPartTest {
    final TestHost host = new TestHost();
    final ServerPlayer player = host.join();
    final Spirit spirit = DlibExample.SPIRIT.m_20615_(host.server.overworld);

    {
        host.server.overworld.m_7967_(spirit);
    }

    /**
     * Compares each component with a tolerance of 1e-6, so rounding between float and double in
     * stored or derived values does not fail the check.
     */
    static void assertVec(double x, double y, double z, Vec3 actual) {
        assertEquals(x, actual.f_82479_, 1e-6);
        assertEquals(y, actual.f_82480_, 1e-6);
        assertEquals(z, actual.f_82481_, 1e-6);
    }

    @Test
    void offsetsAreStoredSentAndDrawn() {
        // Clears the flag on the client's copy of the world data first, so the true read back
        // afterwards can only come from the setters reaching the client.
        WorldData.MapVariables.get(host.client.f_91073_).m_77760_(false);
        DLibAcessor.setPartPosition(player, spirit, "right_arm", 1, 2, 3);
        DLibAcessor.setPartRotation(player, spirit, "right_arm", 90, 0, 180);
        DLibAcessor.setPartScale(player, spirit, "right_arm", 2, 2, 2);
        // tail is not a part of the spirit (the getters throw for it in the next test), yet
        // setting it here does not throw or disturb the right_arm entry.
        DLibAcessor.setPartScale(player, spirit, "tail", 2, 2, 2);
        // The outer key is the value spirit.m_20148_() returns; the inner key is the part name.
        PartTransform transform = TransformRegistry.TRANSFORMS.get(spirit.m_20148_()).get("right_arm");
        assertVec(1, 2, 3, transform.posOffset);
        // Rotation is stored as given, in degrees; the drawn part later reports it in radians, so
        // 90 and 180 come back as pi/2 and pi.
        assertVec(90, 0, 180, transform.rotOffset);
        assertVec(2, 2, 2, transform.scale);
        assertTrue(WorldData.MapVariables.get(host.server.overworld).m_77764_());
        assertTrue(WorldData.MapVariables.get(host.client.f_91073_).m_77764_());

        // The current part values are read from the client copy only after a frame has been drawn,
        // since the draw is what applies them.
        host.client.renderFrame(1.0F);
        Spirit drawn = host.onClient(spirit);
        assertVec(1, 2, 3, DLibAcessor.getCurrentPartPosition(drawn, "right_arm"));
        assertVec(Math.PI / 2, 0, Math.PI, DLibAcessor.getCurrentPartRotation(drawn, "right_arm"));
        assertVec(2, 2, 2, DLibAcessor.getCurrentPartScale(drawn, "right_arm"));
        // left_arm got no offset and reports 5, 2, 0, so the right_arm offsets stayed on their own
        // part.
        assertVec(5, 2, 0, DLibAcessor.getCurrentPartPosition(drawn, "left_arm"));
    }

    @Test
    void partsAreFoundByNameUnderTheRootPart() {
        // root is itself found by name; head sits under body, so the search also reaches parts
        // below the root's direct children.
        ModelPart root = EntityModelAccessor.getInstance().getModelPartByName("root", spirit).orElseThrow();
        assertTrue(root.m_233562_("right_arm"));
        assertEquals(root.m_171324_("body").m_171324_("head"), EntityModelAccessor.getInstance().getModelPartByName("head", spirit).orElseThrow());
        // A part the model lacks makes each current-value getter throw IllegalArgumentException
        // instead of returning a default.
        assertThrows(IllegalArgumentException.class, () -> DLibAcessor.getCurrentPartPosition(spirit, "tail"));
        assertThrows(IllegalArgumentException.class, () -> DLibAcessor.getCurrentPartRotation(spirit, "tail"));
        assertThrows(IllegalArgumentException.class, () -> DLibAcessor.getCurrentPartScale(spirit, "tail"));
    }

    @Test
    void offsetsAreSavedWithTheWorldAndDrawnAfterALogin() {
        DLibAcessor.setPartScale(player, spirit, "head", 3, 3, 3);
        // Writes into host.save, the map the second host is built on; that constructor clears the
        // registry, so a scale of 3 can only come from the save.
        host.server.saveEverything();

        TestHost reloaded = new TestHost(host.save);
        Spirit again = DlibExample.SPIRIT.m_20615_(reloaded.server.overworld);
        // The new spirit is given the first spirit's m_20148_() value, the key the registry used,
        // so the saved offsets belong to it.
        again.m_20084_(spirit.m_20148_());
        reloaded.server.overworld.m_7967_(again);
        // The player joins only after the spirit is in the world, so the offsets must reach the
        // client through the login.
        reloaded.join();
        reloaded.client.renderFrame(1.0F);
        VertexConsumer.Drawn head = reloaded.drawn(reloaded.onClient(again), "head");
        assertEquals(3, head.pose().getScale(new Vector3f()).x, 1e-6);
    }

    @Test
    void anotherEntityOfTheSameTypeIsDrawnWithoutTheOffsets() {
        Spirit other = DlibExample.SPIRIT.m_20615_(host.server.overworld);
        host.server.overworld.m_7967_(other);
        DLibAcessor.setPartScale(player, spirit, "right_arm", 2, 2, 2);
        // Two frames are drawn, so anything the offset spirit's draw leaves behind has a chance to
        // show up in the other spirit's later draw.
        host.client.renderFrame(1.0F);
        host.client.renderFrame(1.0F);
        VertexConsumer.Drawn arm = host.drawn(host.onClient(other), "right_arm");
        // A scale of 1 means the other spirit's arm carries none of the doubled scale.
        assertEquals(1, arm.pose().getScale(new Vector3f()).x, 1e-6);
    }

    @Test
    void theWorldPositionIsWhereThePartIsDrawn() {
        Spirit drawn = host.onClient(spirit);
        drawn.f_20883_ = 90;
        drawn.m_6034_(10, 20, 30);
        drawn.m_8119_();
        drawn.m_6034_(12, 24, 30);
        // Partial tick 0.5 falls between the two placements around the tick; z is 30 in both, so
        // only the arm's own offset moves z.
        host.client.renderFrame(0.5F);
        Vector3f arm = host.drawn(drawn, "right_arm").pose().getTranslation(new Vector3f());
        ModelPart part = EntityModelAccessor.getInstance().getModelPartByName("right_arm", drawn).orElseThrow();
        // getWorldPosition must give the translation of the drawn matrix, using the same partial
        // tick.
        assertVec(arm.x, arm.y, arm.z, ModelPartUtils.getWorldPosition(part, drawn, 0.5F));
        // 29.6875 is 30 minus 0.3125 (5/16 of a block), the arm's distance from the entity along z
        // after the 90-degree body rotation.
        assertEquals(29.6875, arm.z, 1e-4);
    }
}
