package net.minecraft.world.entity;

/**
 * Stand-in for Minecraft's Pose: the constants dlib and the stand-in use.
 */
public enum Pose {
    STANDING, CROUCHING
}
