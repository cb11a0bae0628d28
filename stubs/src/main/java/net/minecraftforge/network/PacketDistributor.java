package net.minecraftforge.network;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Stand-in for Forge's PacketDistributor: which server players a message goes to. Every player in
 * an entity's level tracks it.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((player, server) -> List.of(player));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((nothing, server) -> server.players);
    /**
     * Every player in the entity's level counts as tracking it, while Forge sends only to players
     * the server is tracking the entity for, plus the entity itself when it is a player.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((entity, server) ->
            server.players.stream().filter(player -> player == entity || player.m_9236_() == entity.m_9236_()).toList());

    private final BiFunction<T, MinecraftServer, List<ServerPlayer>> targets;

    private PacketDistributor(BiFunction<T, MinecraftServer, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> targets.apply(input.get(), ServerLifecycleHooks.getCurrentServer()));
    }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {
    }
}
