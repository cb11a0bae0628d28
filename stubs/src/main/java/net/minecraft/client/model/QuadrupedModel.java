package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/**
 * Stand-in for Minecraft's QuadrupedModel: head, body and four legs.
 */
public class QuadrupedModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart head;
    private final List<ModelPart> parts;

    public QuadrupedModel(ModelPart root) {
        head = root.m_171324_("head");
        parts = List.of(head, root.m_171324_("body"), root.m_171324_("right_hind_leg"), root.m_171324_("left_hind_leg"),
                root.m_171324_("right_front_leg"), root.m_171324_("left_front_leg"));
    }

    public static ModelPart createRoot() {
        return ModelPart.withChildren("head", "body", "right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg");
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        for (int leg = 2; leg < 6; leg++) parts.get(leg).f_104203_ = leg == 2 || leg == 5 ? swing : -swing;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Ignores the color and draws a baby at full size; the game's quadruped model shrinks a
        // baby's body and scales its head apart.
        parts.forEach(part -> part.m_104301_(poseStack, buffer, packedLight, packedOverlay));
    }
}
