package net.minecraft.core;

/**
 * Stand-in for Minecraft's BlockPos; only named in a signature dlib shadows.
 */
public class BlockPos {
}
