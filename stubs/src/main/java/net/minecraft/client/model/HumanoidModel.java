package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Stand-in for Minecraft's HumanoidModel: head, hat, body, arms and legs, posed by the walk, the head
 * rotation, crouching and the arm poses.
 */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_;
    public final ModelPart f_102809_;
    public final ModelPart f_102810_;
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;
    public final ModelPart f_102813_;
    public final ModelPart f_102814_;
    public ArmPose f_102815_ = ArmPose.EMPTY;
    public ArmPose f_102816_ = ArmPose.EMPTY;
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    public static ModelPart createRoot() {
        return ModelPart.withChildren("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg");
    }

    private List<ModelPart> parts() {
        return List.of(f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_);
    }

    public void m_8009_(boolean visible) {
        parts().forEach(part -> part.f_104207_ = visible);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_102808_.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        f_102808_.f_104203_ = headPitch * ((float) Math.PI / 180F);
        f_102809_.f_104204_ = f_102808_.f_104204_;
        f_102809_.f_104203_ = f_102808_.f_104203_;
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        f_102811_.f_104203_ = poseArm(f_102816_, -swing);
        f_102812_.f_104203_ = poseArm(f_102815_, swing);
        f_102813_.f_104203_ = swing * 1.4F;
        f_102814_.f_104203_ = -swing * 1.4F;
        // Setting f_102817_ only tips the body by 0.5 here; the game's crouch also shifts the
        // head, arms and legs forward and down.
        f_102810_.f_104203_ = f_102817_ ? 0.5F : 0.0F;
    }

    private float poseArm(ArmPose pose, float swing) {
        return switch (pose) {
            case EMPTY -> swing;
            case ITEM -> swing * 0.5F - (float) Math.PI / 10F;
            case BOW_AND_ARROW -> -(float) Math.PI / 2F + f_102808_.f_104203_;
        };
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Ignores the color and alpha, which the game passes on to every part it draws.
        parts().forEach(part -> part.m_104301_(poseStack, buffer, packedLight, packedOverlay));
    }

    /**
     * Three poses only; the game's ArmPose also has block, crossbow, spear, spyglass, horn and
     * brush poses.
     */
    public enum ArmPose {
        EMPTY(false),
        ITEM(false),
        BOW_AND_ARROW(true);

        private final boolean twoHanded;

        ArmPose(boolean twoHanded) {
            this.twoHanded = twoHanded;
        }

        public boolean m_102897_() {
            return twoHanded;
        }
    }
}
