package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Forge's ServerLifecycleHooks: the running server.
 */
public class ServerLifecycleHooks {
    public static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }
}
