package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import lombok.Getter;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Stand-in for Forge's RenderPlayerEvent, posted by PlayerRenderer after it draws a player.
 */
@Getter
public class RenderPlayerEvent extends PlayerEvent {
    private final PoseStack poseStack;
    private final MultiBufferSource multiBufferSource;
    private final int packedLight;

    /**
     * Unlike Forge's event, this one is built without a renderer or partial tick, so it offers
     * neither.
     */
    public RenderPlayerEvent(Player player, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) {
        super(player);
        this.poseStack = poseStack;
        this.multiBufferSource = multiBufferSource;
        this.packedLight = packedLight;
    }

    public static class Post extends RenderPlayerEvent {
        public Post(Player player, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) {
            super(player, poseStack, multiBufferSource, packedLight);
        }
    }
}
