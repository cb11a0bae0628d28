/*
 * Blends start toward end by delta: 0.5 between 2 and 4 gives 3, with no clamping.
 */
package net.minecraft.util;

/**
 * Stand-in for Minecraft's Mth: linear interpolation.
 */
public class Mth {
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
