package net.minecraft.world;

/**
 * Stand-in for Minecraft's InteractionHand: the constants dlib and the stand-in use.
 */
public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
