package net.minecraftforge.network;

/**
 * Stand-in for Forge's NetworkDirection: the constants dlib and the stand-in use.
 */
public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
