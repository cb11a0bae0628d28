package net.minecraft.world.entity;

/**
 * Stand-in for Minecraft's EquipmentSlot: the constants dlib and the stand-in use.
 */
public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
