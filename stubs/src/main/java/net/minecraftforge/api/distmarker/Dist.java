package net.minecraftforge.api.distmarker;

/**
 * Stand-in for Forge's Dist: the constants dlib and the stand-in use.
 */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
