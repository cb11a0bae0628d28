/*
 * After a player has been rendered, draws held items again, attached to model parts of the entity
 * that the player's DPlayerDataProvider supplies, once for the right side and once for the left.
 * For each side the provider's stored item is used unless m_41619_ reports true for it; otherwise
 * the player's own main-hand or off-hand stack is tried. renderItemInHand turns the stack to the
 * body's facing, applies the model part's transform, then adds the Pose3D offset and fixed
 * left-side corrections before calling the item renderer.
 */
package com.github.daltebex.dlib.core.client.render;

import com.github.daltebex.dlib.api.vertex.Pose3D;
import com.github.daltebex.dlib.core.impl.DPlayerDataProvider;
import com.github.daltebex.dlib.core.utils.EntityModelAccessor;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ThirdPersonItemRenderer {

	@SubscribeEvent
	public static void onRenderPlayer(RenderPlayerEvent.Post event) {
		var player = event.getEntity();

		var d_player = (DPlayerDataProvider) player;
		if (d_player == null)
			return;

		// With no entity the handler draws nothing extra; the player itself was already rendered,
		// since this is the Post event.
		var entity = d_player.getEntity();
		if (entity == null)
			return;

		var poseStack = event.getPoseStack();
		var multiBufferSource = event.getMultiBufferSource();
		var packedLight = event.getPackedLight();

		{
			// Right hand
			var rightHandItemThird = player.m_21205_();
			// The part is looked up by name on each call; an empty Optional makes renderItemInHand
			// return without drawing that side.
			var rightModelPartOptional = EntityModelAccessor.getInstance()
					.getModelPartByName(d_player.getRightHandModelPartName(), entity);

			var rightItem = d_player.getRightHandItem();
			var pose3d = d_player.getRightHandThirdPersonItemPose();

			// When m_41619_ is true for the provider's item, the main-hand stack is drawn only if
			// it passes the same test; otherwise the provider's item is drawn.
			if (rightItem.m_41619_()) {
				if (!rightHandItemThird.m_41619_())
					renderItemInHand(player, rightModelPartOptional, pose3d, poseStack, rightHandItemThird,
							multiBufferSource, packedLight, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
			} else
				renderItemInHand(player, rightModelPartOptional, pose3d, poseStack, rightItem, multiBufferSource,
						packedLight, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
		}

		{// Left hand
			var leftHandItemThird = player.m_21206_();
			var leftModelPartOptional = EntityModelAccessor.getInstance()
					.getModelPartByName(d_player.getLeftHandModelPartName(), entity);

			var leftItem = d_player.getLeftHandItem();
			var pose3d = d_player.getLeftHandThirdPersonItemPose();

			// The left side mirrors the right side, using the off-hand stack and
			// THIRD_PERSON_LEFT_HAND.
			if (leftItem.m_41619_()) {

				if (!leftHandItemThird.m_41619_())
					renderItemInHand(player, leftModelPartOptional, pose3d, poseStack, leftHandItemThird,
							multiBufferSource, packedLight, ItemDisplayContext.THIRD_PERSON_LEFT_HAND);

			} else
				renderItemInHand(player, leftModelPartOptional, pose3d, poseStack, leftItem, multiBufferSource,
						packedLight, ItemDisplayContext.THIRD_PERSON_LEFT_HAND);
		}

	}

	/**
	 * Draws one stack attached to the given model part; all changes sit inside one
	 * m_85836_/m_85849_ pair, so the caller's stack is left as it was.
	 */
	private static void renderItemInHand(LivingEntity livingEntity, Optional<ModelPart> modelPart, Pose3D pose,
			PoseStack poseStack, ItemStack itemStack, MultiBufferSource multiBufferSource, int packedLight,
			ItemDisplayContext itemDisplayContext) {
		if (modelPart.isEmpty())
			return;

		poseStack.m_85836_();

		float iptranslateX = (float) pose.translateX(); // Translation
		float iptranslateY = (float) pose.translateY();
		float iptranslateZ = (float) pose.translateZ();
		float ipscaleX = (float) pose.scaleX(); // Scale
		float ipscaleY = (float) pose.scaleY();
		float ipscaleZ = (float) pose.scaleZ();
		float iprotationX = (float) pose.rotationX(); // Rotation
		float iprotationY = (float) pose.rotationY();
		float iprotationZ = (float) pose.rotationZ();

		// Scale is applied first, before the body turn and the part transform, so the part's own
		// offsets and the Pose3D offset are scaled too.
		poseStack.m_85841_(ipscaleX, ipscaleY, ipscaleZ); // Fix scale
		{
			// The right hand shifts by +1.2 along X and any other context shifts by -1.0; 1.2f
			// widens to a double that is near 1.2 but not exactly 1.2.
			double sideOffset = 1.2f;

			if (itemDisplayContext != ItemDisplayContext.THIRD_PERSON_RIGHT_HAND) {
				sideOffset = -1.0;

			}

			// The left hand gets fixed extra angles of 45 on X, 15 on Y and 180 on Z on top of the
			// pose, and the right hand gets 0 for all three; for example, a left pose with
			// rotationX 10 turns 55 about X.
			int extraAngleX = itemDisplayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND ? 0 : 45;

			int extraAngleY = itemDisplayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND ? 0 : 15;

			int extraAngleZ = itemDisplayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND ? 0 : 180;

			// The Y turn is 180 minus the entity's f_20883_, plus the pose's Y rotation and
			// extraAngleY. It comes before the part transform so the item follows the body's
			// facing.
			poseStack.m_252781_(
					Axis.f_252436_.m_252977_(180f - livingEntity.f_20883_ + (iprotationY + extraAngleY)));

			// The part's transform is applied after the body turn, so the item follows the part's
			// placement on the model.
			modelPart.get().m_104299_(poseStack);

			// The offset comes after the part transform, so it is in the part's rotated frame: on
			// the right hand with translateX 0.1, the X shift is 0.1 + 1.2, about 1.3.
			poseStack.m_85837_(iptranslateX + sideOffset, iptranslateY, iptranslateZ); // Fix translate Y

			// The X and Z rotations come after the translation, so they spin the item about its
			// offset point rather than the part's origin.
			poseStack.m_252781_(Axis.f_252529_.m_252977_(iprotationX + extraAngleX));
			poseStack.m_252781_(Axis.f_252403_.m_252977_(iprotationZ + extraAngleZ));

			Minecraft.m_91087_().m_91291_().m_269128_(itemStack, itemDisplayContext, packedLight,
					OverlayTexture.f_118083_, poseStack, multiBufferSource, Minecraft.m_91087_().f_91073_, 0);
		}

		poseStack.m_85849_();
	}
}
