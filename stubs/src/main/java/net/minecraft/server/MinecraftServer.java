package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Stand-in for Minecraft's MinecraftServer and its PlayerList: one level, the players who joined,
 * ticks, respawns and saves, with the Forge events the game posts on the way.
 */
public class MinecraftServer {
    public final ServerLevel overworld;
    public final List<ServerPlayer> players = new ArrayList<>();

    /**
     * @param savedData the world's saved data files; empty for a new world
     */
    public MinecraftServer(Map<String, CompoundTag> savedData) {
        this.overworld = new ServerLevel(savedData);
        ServerLifecycleHooks.currentServer = this;
    }

    /**
     * Loads the player from its save, when it has one, puts it in the level and logs it in.
     */
    public ServerPlayer placeNewPlayer(UUID uuid, CompoundTag save) {
        ServerPlayer player = new ServerPlayer(overworld, uuid);
        if (save != null) player.m_20258_(save);
        players.add(player);
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void tickServer() {
        for (Entity entity : overworld.entities()) entity.m_8119_();
    }

    /**
     * Replaces the player by a new one with the same UUID and id, then posts the clone event.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean wasDeath) {
        ServerPlayer respawned = new ServerPlayer(overworld, player.m_20148_());
        respawned.m_20234_(player.m_19879_());
        overworld.removeEntity(player);
        players.set(players.indexOf(player), respawned);
        overworld.m_7967_(respawned);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, wasDeath));
        return respawned;
    }

    public CompoundTag savePlayer(ServerPlayer player) {
        return player.m_20240_(new CompoundTag());
    }

    public void saveEverything() {
        overworld.m_8895_().m_78151_();
    }
}
