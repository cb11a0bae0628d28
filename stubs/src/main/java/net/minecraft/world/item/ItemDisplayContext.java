package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's ItemDisplayContext: the constants dlib and the stand-in use.
 */
public enum ItemDisplayContext {
    THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND
}
