package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Stand-in for Minecraft's PlayerRenderer: sets the arm poses from the held items, posts Forge's
 * RenderPlayerEvent.Post after the living-entity render, and lowers a crouching player.
 */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/player/wide/steve.png");

    public PlayerRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(HumanoidModel.createRoot()), 0.5F);
    }

    @Override
    public void m_7392_(AbstractClientPlayer player, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        f_115290_.f_102817_ = player.m_6047_();
        // Main hand always drives the right arm; the game follows the player's main-arm option.
        f_115290_.f_102816_ = m_117794_(player, InteractionHand.MAIN_HAND);
        f_115290_.f_102815_ = m_117794_(player, InteractionHand.OFF_HAND);
        super.m_7392_(player, entityYaw, partialTicks, poseStack, buffer, packedLight);
        // Only Post is posted; the game posts a cancelable Pre first.
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, poseStack, buffer, packedLight));
    }

    @Override
    public Vec3 m_7860_(AbstractClientPlayer player, float partialTicks) {
        return player.m_6047_() ? new Vec3(0.0D, -0.125D, 0.0D) : super.m_7860_(player, partialTicks);
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return TEXTURE;
    }

    private static HumanoidModel.ArmPose m_117794_(AbstractClientPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return HumanoidModel.ArmPose.EMPTY;
        // Only the bow gets its own pose here; the game also poses shields and crossbows.
        if (player.m_6117_() && player.m_7655_() == hand && stack.m_41720_() == Items.BOW) return HumanoidModel.ArmPose.BOW_AND_ARROW;
        return HumanoidModel.ArmPose.ITEM;
    }
}
