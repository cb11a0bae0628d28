package net.minecraft.world.entity;

import net.minecraft.util.Mth;

/**
 * Stand-in for Minecraft's WalkAnimationState: the limb swing speed and position.
 */
public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public float speed(float partialTicks) {
        return Mth.m_14179_(partialTicks, speedOld, speed);
    }

    public float position(float partialTicks) {
        return position - speed * (1.0F - partialTicks);
    }
}
