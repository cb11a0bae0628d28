/*
 * Propagates a position, rotation and scale offset for one named part of a living entity.
 * sendToClients applies the values locally to the part's PartTransform from TransformRegistry,
 * records that transform in the level's WorldData.MapVariables, then sends a packet to every
 * client. encode and decode serialize the entity's numeric id, the part name and three vectors.
 * handle repeats the same local update on each client for the entity with that id.
 */
package com.github.daltebex.dlib.network.packets;

import com.github.daltebex.dlib.core.client.model.PartTransform;
import com.github.daltebex.dlib.core.client.model.TransformRegistry;
import com.github.daltebex.dlib.core.common.WorldData;
import com.github.daltebex.dlib.network.NetworkHandler;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * пакет синхронизации моделей (позиция/поворот/масштаб)
 */
public class DTransformSyncPacket {
    private final int entityId;
    private final String partName;
    private final Vec3 pos;
    private final Vec3 rot;
    private final Vec3 scale;

    public DTransformSyncPacket(int entityId, String partName,
                                Vec3 pos, Vec3 rot, Vec3 scale) {
        this.entityId = entityId;
        this.partName = partName;
        this.pos = pos;
        this.rot = rot;
        this.scale = scale;
    }

    /**
     * отправляет данные сущности всем
     * @param player игрок
     * @param entity сущность которую нужно синхронизировать
     */
    public static void sendToClients(Player player,
                                     LivingEntity entity,
                                     String partName,
                                     Vec3 pos, Vec3 rot, Vec3 scale) {
        // The packet identifies the entity by the int from m_19879_, which handle resolves on the
        // client through m_6815_. MapVariables is keyed by m_20148_ instead.
        DTransformSyncPacket pkt =
                new DTransformSyncPacket(
                        entity.m_19879_(),
                        partName, pos, rot, scale);

        // The registry's transform object is modified in place, so the change applies on this side
        // without waiting for any packet.
        PartTransform transform =
                TransformRegistry.getTransform(entity, partName);
        transform.posOffset = pos;
        transform.rotOffset = rot;
        transform.scale = scale;

        // The same transform is then recorded per entity and part in the MapVariables of the
        // entity's level.
        WorldData.MapVariables.get(
                entity.m_9236_())
                .updateTransform(
                        entity.m_20148_(), partName, transform);

        // PacketDistributor.ALL sends to every connected client, not only those near the entity;
        // its target supplier is unused, so null is passed.
        NetworkHandler.CHANNEL.send(
                PacketDistributor.ALL.with(() -> null),
                pkt);
    }

    public static void encode(DTransformSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        // The 64 passed here must stay equal to the 64 given to m_130136_ in decode.
        buf.m_130072_(msg.partName, 64);
        // Nine doubles follow: pos, then rot, then scale, each as f_82479_, f_82480_, f_82481_.
        // decode reads them back into new Vec3 instances in that same order.
        buf.writeDouble(msg.pos.f_82479_).writeDouble(msg.pos.f_82480_).writeDouble(msg.pos.f_82481_);
        buf.writeDouble(msg.rot.f_82479_).writeDouble(msg.rot.f_82480_).writeDouble(msg.rot.f_82481_);
        buf.writeDouble(msg.scale.f_82479_).writeDouble(msg.scale.f_82480_).writeDouble(msg.scale.f_82481_);
    }

    public static DTransformSyncPacket decode(FriendlyByteBuf buf) {
        int id = buf.readInt();
        String part = buf.m_130136_(64);
        Vec3 pos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        Vec3 rot = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        Vec3 scl = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        return new DTransformSyncPacket(id, part, pos, rot, scl);
    }

    public static void handle(DTransformSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Runs only on the client. A null client level, an id with no entity, or a non-living
            // entity leaves the packet without effect.
            if(ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                Minecraft minecraft = Minecraft.m_91087_();

                ClientLevel world = minecraft.f_91073_;

                if (world != null) {
                    Entity ent = world.m_6815_(msg.entityId);
                    if (ent instanceof LivingEntity living) {
                        // Mirrors the local update in sendToClients, so each client's registry and
                        // MapVariables hold the values the server set.
                        PartTransform transform =
                                TransformRegistry.getTransform(living, msg.partName);
                        transform.posOffset = msg.pos;
                        transform.rotOffset = msg.rot;
                        transform.scale = msg.scale;
                        WorldData.MapVariables.get(ent.m_9236_())
                                .updateTransform(ent.m_20148_(), msg.partName, transform);
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

}
