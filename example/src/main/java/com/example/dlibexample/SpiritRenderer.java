/*
 * Renders the spirit with one fixed texture and a small tree of model parts. The model builds its
 * parts once and caches the head and both arms. On each m_6973_ call it sets fields of these parts
 * from the head yaw and pitch, from the walk swing, and from whether the spirit's current
 * animation is wave.
 */
package com.example.dlibexample;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class SpiritRenderer extends LivingEntityRenderer<Spirit, SpiritRenderer.Model> {
    private static final ResourceLocation TEXTURE = new ResourceLocation(DlibExample.MOD_ID, "textures/entity/spirit.png");

    public SpiritRenderer(EntityRendererProvider.Context context) {
        super(context, new Model(), 0.4F);
    }

    @Override
    public ResourceLocation m_5478_(Spirit entity) {
        return TEXTURE;
    }

    /**
     * A body with a head, and two arms, under a part named "root" as model editors export it.
     */
    public static class Model extends EntityModel<Spirit> {
        /**
         * The outer part holds a single child named root, which holds body (with head under it),
         * right_arm and left_arm; the three chained lookups below depend on exactly these names.
         */
        private final ModelPart root = new ModelPart(Map.of("root", new ModelPart(Map.of(
                "body", ModelPart.withChildren("head"), "right_arm", new ModelPart(Map.of()), "left_arm", new ModelPart(Map.of())))));
        private final ModelPart head = root.m_171324_("root").m_171324_("body").m_171324_("head");
        private final ModelPart rightArm = root.m_171324_("root").m_171324_("right_arm");
        private final ModelPart leftArm = root.m_171324_("root").m_171324_("left_arm");

        @Override
        public void m_6973_(Spirit entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            head.f_104201_ = -12.0F;
            // Multiplying by π/180 turns degrees into radians, so a yaw of 90 gives about 1.571.
            head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
            head.f_104203_ = headPitch * ((float) Math.PI / 180F);
            rightArm.f_104200_ = -5.0F;
            leftArm.f_104200_ = 5.0F;
            rightArm.f_104201_ = leftArm.f_104201_ = 2.0F;
            // The left arm gets the negation of this value: with limbSwing 0 and limbSwingAmount
            // 0.5, cos 0 is 1, so the right arm gets 0.5 and the left arm -0.5.
            rightArm.f_104203_ = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
            leftArm.f_104203_ = -rightArm.f_104203_;
            // Reads the name the client copy holds, which the server sets through
            // DlPlayerSyncAnimationPacket.
            boolean waving = entity.getAnimation().getCurrentAnimation().equals("wave");
            // While waving, the value moves between 2.0 and 3.0 and repeats every 4π, about 12.6,
            // units of ageInTicks; any other animation sets it back to 0.
            rightArm.f_104205_ = waving ? 2.5F + (float) Math.sin(ageInTicks * 0.5F) * 0.5F : 0.0F;
        }

        @Override
        public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
            root.m_104301_(poseStack, buffer, packedLight, packedOverlay);
        }
    }
}
