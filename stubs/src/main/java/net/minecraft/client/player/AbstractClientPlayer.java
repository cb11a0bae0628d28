package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's AbstractClientPlayer (abstract in the game): the client's copy of a
 * player, the local one included.
 */
public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, UUID uuid) {
        super(level, uuid);
    }
}
