package net.minecraft.world.level.block.state;

/**
 * Stand-in for Minecraft's BlockState; only named in a signature dlib shadows.
 */
public class BlockState {
}
