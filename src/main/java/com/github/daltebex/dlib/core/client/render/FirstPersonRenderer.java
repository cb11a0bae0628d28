/*
 * Replaces the default first-person hand drawing with a model part taken from the entity that the
 * player's DPlayerDataProvider supplies, followed by the held item, each placed by its own Pose3D.
 * Once that entity exists, onRenderHand cancels the event, picks the right or left side from the
 * event's hand, and then calls renderModelPartInHand before renderItemInHand. Both helpers draw on
 * the event's pose stack inside one outer m_85836_/m_85849_ pair and open and close their own
 * inner pair.
 */
package com.github.daltebex.dlib.core.client.render;

import com.github.daltebex.dlib.api.arm.TypeArm;
import com.github.daltebex.dlib.api.vertex.Pose3D;
import com.github.daltebex.dlib.core.impl.DPlayerDataProvider;
import com.github.daltebex.dlib.core.utils.EntityModelAccessor;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class FirstPersonRenderer {

	@SubscribeEvent
	public static void onRenderHand(RenderHandEvent event) {
		var player = Minecraft.m_91087_().f_91074_;

		var d_player = (DPlayerDataProvider) player;
		if (d_player == null)
			return;

		// Without an entity to take parts from, the handler returns before cancelling, so the
		// default hand rendering still runs.
		var entity = d_player.getEntity();
		if (entity == null)
			return;

		if (!player.m_21205_().m_41619_()
				|| !player.m_21206_().m_41619_()) {
			event.setCanceled(true);
		}

		// From here on the event is cancelled whatever the held stacks are, so the default hand is
		// not drawn once an entity exists.
		event.setCanceled(true);

		// The comparison uses the int value of TypeArm.NONE; the event is already cancelled, so
		// this return leaves nothing drawn in the hand for that frame.
		if (d_player.getTypeArm() == TypeArm.NONE.getValue())
			return;

		var poseStack = event.getPoseStack();
		var multiBufferSource = event.getMultiBufferSource();
		var packedLight = event.getPackedLight();
		// equipProgress feeds the Y offsets in both helpers, with different bases for the part and
		// the item.
		var equipProgress = event.getEquipProgress();

		// This call is matched by the m_85849_ after both branches, so nothing either branch does
		// to the stack outlives this handler.
		poseStack.m_85836_();

		// Modelpart with item

		if (event.getHand() == InteractionHand.MAIN_HAND) {

			// HandPart
			var rightModelPartOptional = EntityModelAccessor.getInstance()
					.getModelPartByName(d_player.getRightHandModelPartName(), entity);
			// The hand part and the item each have their own Pose3D, so they can be placed
			// independently.
			var rightPose3d = d_player.getRightModelPose3D();

			// Hand item
			var stack = d_player.getRightHandItem();
			var pose3d = d_player.getRightItemPose3D();

			var mainhandItem = player.m_21205_();

			// The part is drawn before the item; if no part matched the stored name, the helper
			// returns early and the item below is still drawn.
			renderModelPartInHand(entity, rightPose3d, rightModelPartOptional, poseStack, equipProgress,
					multiBufferSource, packedLight);

			// The provider's stack is used unless m_41619_ reports true for it; then the player's
			// main-hand stack is tried under the same test, and when both report true no item is
			// drawn.
			if (!stack.m_41619_()) {
				renderItemInHand(poseStack, pose3d, stack, equipProgress, multiBufferSource, packedLight,
						ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
			} else if (!mainhandItem.m_41619_())
				renderItemInHand(poseStack, pose3d, mainhandItem, equipProgress, multiBufferSource, packedLight,
						ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);

		} else {

			// HandPart
			var leftModelPartOptional = EntityModelAccessor.getInstance()
					.getModelPartByName(d_player.getLeftHandModelPartName(), entity);
			var leftPose3d = d_player.getLeftModelPose3D();

			// Hand item
			var stack = d_player.getLeftHandItem();
			var offhandItem = player.m_21206_();
			var pose3d = d_player.getLeftItemPose3D();

			// The left branch mirrors the main-hand branch with the left-side names, the off-hand
			// stack and FIRST_PERSON_LEFT_HAND.
			renderModelPartInHand(entity, leftPose3d, leftModelPartOptional, poseStack, equipProgress,
					multiBufferSource, packedLight);

			if (!stack.m_41619_()) {
				renderItemInHand(poseStack, pose3d, stack, equipProgress, multiBufferSource, packedLight,
						ItemDisplayContext.FIRST_PERSON_LEFT_HAND);
			} else if (!offhandItem.m_41619_())
				renderItemInHand(poseStack, pose3d, offhandItem, equipProgress, multiBufferSource, packedLight,
						ItemDisplayContext.FIRST_PERSON_LEFT_HAND);

		}

		poseStack.m_85849_();
	}

	/**
	 * Draws one model part of the entity in the first-person view, using the texture that the
	 * entity's renderer reports; it does nothing when the Optional is empty.
	 */
	private static void renderModelPartInHand(LivingEntity livingEntity, Pose3D pose, Optional<ModelPart> modelPart,
			PoseStack poseStack, float equipProgress, MultiBufferSource multiBufferSource, int packedLight) {
		if (modelPart.isEmpty())
			return;

		poseStack.m_85836_();

		float mpTranslateX = (float) pose.translateX(); // Translation
		float mpTranslateY = (float) pose.translateY();
		float mpTranslateZ = (float) pose.translateZ();
		float mpScaleX = (float) pose.scaleX(); // Scale
		float mpScaleY = (float) pose.scaleY();
		float mpScaleZ = (float) pose.scaleZ();
		float mpRotationX = (float) pose.rotationX(); // Rotation
		float mpRotationY = (float) pose.rotationY();
		float mpRotationZ = (float) pose.rotationZ();

		// The Y offset starts at -1.0 and drops 0.6 per unit of equipProgress: with translateY 0.2
		// and equipProgress 0.5, Y = 0.2 + (-1.0 - 0.3) = -1.1.
		poseStack.m_252880_(mpTranslateX, mpTranslateY + (-1.0F + equipProgress * -0.6F), mpTranslateZ); // Fix translate Y
		// Scale comes after the translation, so the offset stays in unscaled units, and before the
		// rotations; changing the order moves where the part lands.
		poseStack.m_85841_(mpScaleX, mpScaleY, mpScaleZ); // Fix scale
		// Rotations run X, then Y, then Z, and each one turns the axes the next one uses, so the
		// order matters.
		poseStack.m_252781_(Axis.f_252495_.m_252977_(mpRotationX));
		poseStack.m_252781_(Axis.f_252436_.m_252977_(mpRotationY));
		poseStack.m_252781_(Axis.f_252403_.m_252977_(mpRotationZ));

		LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> entityRender = (LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>>) EntityModelAccessor
				.getInstance().getRenderer(livingEntity);
		// The texture comes from the entity's own renderer, so the part is drawn with the same
		// texture that renderer uses for that entity.
		ResourceLocation texture = entityRender.m_5478_(livingEntity);
		VertexConsumer vertexConsumer = multiBufferSource.m_6299_(RenderType.m_110458_(texture));

		modelPart.get().m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);

		poseStack.m_85849_();
	}

	/**
	 * Draws an item stack through the game's item renderer at the given pose; the caller's display
	 * context selects the hand.
	 */
	private static void renderItemInHand(PoseStack poseStack, Pose3D pose, ItemStack itemInHand, float equipProgress,
			MultiBufferSource multiBufferSource, int packedLight, ItemDisplayContext itemDisplayContext) {
		float iptranslateX = (float) pose.translateX(); // Translation
		float iptranslateY = (float) pose.translateY();
		float iptranslateZ = (float) pose.translateZ();
		float ipscaleX = (float) pose.scaleX(); // Scale
		float ipscaleY = (float) pose.scaleY();
		float ipscaleZ = (float) pose.scaleZ();
		float iprotationX = (float) pose.rotationX(); // Rotation
		float iprotationY = (float) pose.rotationY();
		float iprotationZ = (float) pose.rotationZ();

		poseStack.m_85836_();

		// The item's Y base is 0.004 minus 0.6 per unit of equipProgress: with translateY 0, the
		// item sits at 0.004 at progress 0 and at -0.596 at progress 1.
		poseStack.m_252880_(iptranslateX, iptranslateY + (0.004F - equipProgress * 0.6F), iptranslateZ);// Fix translate
																										// Y
		poseStack.m_85841_(ipscaleX, ipscaleY, ipscaleZ); // Fix scale
		poseStack.m_252781_(Axis.f_252495_.m_252977_(iprotationX));
		poseStack.m_252781_(Axis.f_252436_.m_252977_(iprotationY));
		poseStack.m_252781_(Axis.f_252403_.m_252977_(iprotationZ));

		// The display context passed in decides which hand's first-person item transforms the item
		// renderer applies on top of this stack.
		Minecraft.m_91087_().m_91291_().m_269128_(itemInHand, itemDisplayContext, packedLight,
				OverlayTexture.f_118083_, poseStack, multiBufferSource, Minecraft.m_91087_().f_91073_, 0);

		poseStack.m_85849_();
	}

}
