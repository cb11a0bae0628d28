package com.github.daltebex.dlib.config;

public class DLibConfig {
    /**
     * Read by PlayerCloneHandler when a player respawns after death.
     */
    public static boolean keepTransformOnDeath = true;
}
