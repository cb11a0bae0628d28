package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's ServerPlayer: a player in a server level.
 */
public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, UUID uuid) {
        super(level, uuid);
    }
}
