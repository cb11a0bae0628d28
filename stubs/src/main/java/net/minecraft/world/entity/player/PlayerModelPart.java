package net.minecraft.world.entity.player;

/**
 * Stand-in for Minecraft's PlayerModelPart: the constants dlib and the stand-in use.
 */
public enum PlayerModelPart {
    HAT
}
