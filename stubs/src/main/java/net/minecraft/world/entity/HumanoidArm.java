package net.minecraft.world.entity;

/**
 * Stand-in for Minecraft's HumanoidArm: the constants dlib and the stand-in use.
 */
public enum HumanoidArm {
    LEFT, RIGHT
}
