package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for Forge's RenderHandEvent: posted before a first-person hand is drawn; cancelling it
 * keeps the game from drawing that hand.
 */
@Getter
@AllArgsConstructor
public class RenderHandEvent extends Event {
    private final InteractionHand hand;
    private final PoseStack poseStack;
    private final MultiBufferSource multiBufferSource;
    private final int packedLight;
    private final float equipProgress;
}
