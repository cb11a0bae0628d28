package com.github.daltebex.dlib;

import com.github.daltebex.dlib.api.arm.TypeArm;
import com.github.daltebex.dlib.api.vertex.Pose3D;
import com.github.daltebex.dlib.core.client.model.TransformRegistry;
import com.github.daltebex.dlib.core.impl.DPlayerDataProvider;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.ModLoader;

/**
 * The stand-in host with dlib and the example mod loaded once, and a new world with its client for
 * each test. Part offsets live in one registry for the whole JVM, so each world starts without any.
 */
class TestHost {
    static {
        try {
            ModLoader.loadMods();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    final Map<String, CompoundTag> save;
    final Minecraft client = new Minecraft();
    final MinecraftServer server;

    TestHost() {
        this(new HashMap<>());
    }

    TestHost(Map<String, CompoundTag> save) {
        TransformRegistry.TRANSFORMS.clear();
        this.save = save;
        this.server = new MinecraftServer(save);
    }

    /**
     * A player who logged in: the example mod has turned it into its spirit, with a diamond sword
     * in the "right_arm" part, waving.
     */
    ServerPlayer join() {
        return server.placeNewPlayer(UUID.randomUUID(), null);
    }

    @SuppressWarnings("unchecked")
    <T extends Entity> T onClient(Entity entity) {
        return (T) client.f_91073_.m_6815_(entity.m_19879_());
    }

    static DPlayerDataProvider data(Entity player) {
        return (DPlayerDataProvider) player;
    }

    List<VertexConsumer.Drawn> drawn(Object entityOrHand) {
        return client.lastFrame.get(entityOrHand).drawn;
    }

    VertexConsumer.Drawn drawn(Object entityOrHand, String what) {
        return drawn(entityOrHand).stream().filter(d -> d.what().equals(what)).findFirst().orElseThrow();
    }

    static List<String> names(List<VertexConsumer.Drawn> drawn) {
        return drawn.stream().map(VertexConsumer.Drawn::what).toList();
    }

    interface PoseSetter {
        void set(ServerPlayer player, TypeArm arm, double sX, double sY, double sZ, double tX, double tY, double tZ, double rX, double rY, double rZ);
    }

    /**
     * Sets a pose whose nine values all differ, and returns it.
     */
    static Pose3D set(PoseSetter setter, ServerPlayer player, TypeArm arm, int base) {
        Pose3D p = new Pose3D(base + .1, base + .2, base + .3, base + .4, base + .5, base + .6, base + 7, base + 8, base + 9);
        setter.set(player, arm, p.scaleX(), p.scaleY(), p.scaleZ(), p.translateX(), p.translateY(), p.translateZ(), p.rotationX(), p.rotationY(), p.rotationZ());
        return p;
    }
}
