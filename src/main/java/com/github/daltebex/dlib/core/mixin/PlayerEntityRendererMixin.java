/*
 * Redirects PlayerRenderer.render's call to the superclass render, so a player for whom
 * DLibAPI.getEntity returns an entity is drawn as that entity instead. redirectRender first copies
 * the player's per-frame state onto the entity: limb values, the listed fields, motion, vehicle,
 * equipment and use flags. For humanoid mob renderers, setHumanoidModelPose then copies arm poses
 * and part visibility onto the shared model, and only after that is the entity drawn.
 * getRenderOffset is also intercepted so that TamableAnimal entities use the superclass offset.
 */
package com.github.daltebex.dlib.core.mixin;

import com.github.daltebex.dlib.core.api.DLibAPI;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerRenderer.class)
public abstract class PlayerEntityRendererMixin
    extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>
{
    /**
     * Mixin binds this to PlayerRenderer's own static method of the same name, so the calls in
     * setHumanoidModelPose reach that method; the null body here is never used.
     */
    @Shadow
    protected static HumanoidModel.ArmPose m_117794_(AbstractClientPlayer player, InteractionHand hand) {
        return null;
    }

    public PlayerEntityRendererMixin(EntityRendererProvider.Context ctx, PlayerModel<AbstractClientPlayer> model,
        float shadowRadius)
    {
        super(ctx, model, shadowRadius);
    }

    /**
     * Replaces only the superclass render call inside PlayerRenderer.render, and receives that
     * call's arguments in the same order.
     */
    @Redirect(
        method = "render",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"
        )
    )
    private void redirectRender(
        LivingEntityRenderer renderer, LivingEntity player, float entityYaw, float partialTicks,
        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight)
    {
        // A null result means no entity is mapped, and the original call is made below.
        LivingEntity entity = DLibAPI.getEntity((Player) player);
        if (entity != null) {
            // The entity's limb animator takes the player's previous speed, speed and position, so
            // its limb motion follows the player's in this frame.
            LimbAnimatorAccessor target = (LimbAnimatorAccessor) entity.f_267362_;
            LimbAnimatorAccessor source = (LimbAnimatorAccessor) player.f_267362_;

            target.setPrevSpeed(source.getPrevSpeed());
            target.setSpeed(source.getSpeed());
            target.setPos(source.getPos());

            // Copy fields that change frequently (head/body rotations, animation ticks, etc.)
            entity.f_20913_ = player.f_20913_;
            entity.f_20921_ = player.f_20921_;
            entity.f_20920_ = player.f_20920_;
            entity.f_20883_ = player.f_20883_;
            entity.f_20884_ = player.f_20884_;
            entity.f_20885_ = player.f_20885_;
            entity.f_20886_ = player.f_20886_;
            entity.f_19797_ = player.f_19797_;
            entity.m_5737_();

            // Call methods that update certain state
            entity.m_6853_(player.m_20096_());
            entity.m_20256_(player.m_20184_());
            ((EntityAccessor) entity).setVehicle(player.m_20202_());
            entity.m_146926_(player.m_146909_());
            entity.f_19860_ = player.f_19860_;

            // All six slots are copied, and setHumanoidModelPose later reads the off-hand item
            // copied here.
            entity.m_8061_(EquipmentSlot.MAINHAND, player.m_6844_(EquipmentSlot.MAINHAND));
            entity.m_8061_(EquipmentSlot.OFFHAND, player.m_6844_(EquipmentSlot.OFFHAND));
            entity.m_8061_(EquipmentSlot.HEAD, player.m_6844_(EquipmentSlot.HEAD));
            entity.m_8061_(EquipmentSlot.CHEST, player.m_6844_(EquipmentSlot.CHEST));
            entity.m_8061_(EquipmentSlot.LEGS, player.m_6844_(EquipmentSlot.LEGS));
            entity.m_8061_(EquipmentSlot.FEET, player.m_6844_(EquipmentSlot.FEET));

            if (entity instanceof Mob mob) {
                mob.m_21561_(player.m_6117_());
            }
            entity.m_20124_(player.m_20089_());
            entity.m_6672_(player.m_7655_());
            ((LivingEntityAccessor) entity).callSetLivingEntityFlag(1, player.m_6117_());

            entity.m_21212_();
            ((LivingEntityAccessor) entity).callUpdatingUsingItem();
        }

        if (entity != null) {
            // Retrieve the renderer for your entity.
            var entityRenderer = Minecraft.m_91087_().m_91290_().m_114382_(entity);

            // Arm poses and part visibility are set only for humanoid mob renderers; any other
            // renderer draws the entity with just the state copied above.
            if (entityRenderer instanceof HumanoidMobRenderer<?, ?> humanoidRenderer) {
                setHumanoidModelPose((AbstractClientPlayer) player, entity, humanoidRenderer);
            }

            entityRenderer.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        } else {
            super.m_7392_((AbstractClientPlayer) player, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        }
    }

    /**
     * Writes the player's arm poses and part visibility onto the renderer's shared model before
     * the entity is drawn. If entity.m_5833_() is true, m_8009_(false) runs and only f_102808_ and
     * f_102809_ are made visible. Otherwise the hat part follows the player's HAT setting, and the
     * two arm poses come from the shadowed m_117794_.
     */
    private void setHumanoidModelPose(AbstractClientPlayer player, LivingEntity entity, HumanoidMobRenderer<?, ?> renderer) {
        HumanoidModel<?> model = renderer.m_7200_();

        if (entity.m_5833_()) {
            model.m_8009_(false);
            model.f_102808_.f_104207_ = true;
            model.f_102809_.f_104207_ = true;
        } else {
            model.m_8009_(true);
            model.f_102809_.f_104207_ = player.m_36170_(PlayerModelPart.HAT);
            model.f_102817_ = entity.m_6047_();

            HumanoidModel.ArmPose mainPose = m_117794_(player, InteractionHand.MAIN_HAND);
            HumanoidModel.ArmPose offPose  = m_117794_(player, InteractionHand.OFF_HAND);

            // When the main-hand pose's m_102897_ is true, the off-hand pose becomes EMPTY for an
            // empty off-hand item and ITEM otherwise, replacing the pose m_117794_ gave.
            if (mainPose.m_102897_()) {
                offPose = entity.m_21206_().m_41619_() ?
                    HumanoidModel.ArmPose.EMPTY :
                    HumanoidModel.ArmPose.ITEM;
            }

            // RIGHT puts the main-hand pose on f_102816_; any other value swaps the two, so LEFT
            // puts it on f_102815_.
            if (entity.m_5737_() == HumanoidArm.RIGHT) {
                model.f_102816_ = mainPose;
                model.f_102815_ = offPose;
            } else {
                model.f_102816_ = offPose;
                model.f_102815_ = mainPose;
            }
        }
    }


    /**
     * Runs at the head of getRenderOffset; for a TamableAnimal entity it returns the superclass
     * offset and skips PlayerRenderer's own code, while other players keep the original result.
     */
    @Inject(method = "getRenderOffset", at = @At("HEAD"), cancellable = true)
    private void modifyRenderOffset(AbstractClientPlayer player, float partialTicks, CallbackInfoReturnable<Vec3> cir) {
        LivingEntity entity = DLibAPI.getEntity(player);
        if (entity instanceof TamableAnimal) {
            cir.setReturnValue(super.m_7860_(player, partialTicks));
        }
    }
}
