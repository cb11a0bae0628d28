package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.VertexConsumer;

import cpw.mods.modlauncher.MixinAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

/**
 * Stand-in for the game's start: loads the mods on the class path, starts a new world with its
 * client, joins one player, runs a few ticks and one frame, and prints what the client drew.
 */
public class Main {
    /**
     * Ignores args; the game's Main parses launch options from them, then creates the client and
     * runs its loop until the window closes.
     */
    public static void main(String[] args) throws Exception {
        ModLoader.loadMods();
        System.out.println("Loaded mods: " + ModLoader.LOADED);
        NetworkRegistry.CHANNELS.forEach((name, channel) -> System.out.println("Channel " + name + ": " + channel.messageCount() + " messages"));

        MinecraftServer server = new MinecraftServer(new HashMap<>());
        Minecraft client = new Minecraft();
        server.placeNewPlayer(UUID.randomUUID(), null);
        for (int tick = 0; tick < 3; tick++) server.tickServer();
        client.renderFrame(0.5F);

        for (Map.Entry<Object, MultiBufferSource> drawn : client.lastFrame.entrySet()) {
            System.out.println(drawn.getKey() instanceof Entity entity
                    ? "Entity " + ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()) + " #" + entity.m_19879_() + (entity == client.f_91074_ ? " (local player)" : "")
                    : "First-person " + drawn.getKey());
            for (VertexConsumer.Drawn part : drawn.getValue().drawn) {
                Vector3f at = part.pose().getTranslation(new Vector3f());
                System.out.printf("  %s %s%s at (%.3f, %.3f, %.3f)%n", part.context() == null ? "part" : "item", part.what(),
                        part.context() == null ? " [" + part.renderType().texture() + "]" : " " + part.context(), at.x, at.y, at.z);
            }
        }
        if (!MixinAgent.ERRORS.isEmpty()) {
            System.err.println(MixinAgent.ERRORS.size() + " mixin error(s)");
            System.exit(1);
        }
    }
}
