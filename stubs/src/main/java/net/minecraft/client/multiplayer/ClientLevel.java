package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's ClientLevel: the client's copies of the server's entities.
 */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
