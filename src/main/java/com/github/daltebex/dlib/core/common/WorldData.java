/*
 * Stores the per-player model part transforms of TransformRegistry in the world save and copies
 * them to each player at login. MapVariables holds no fields of its own: reading and writing go
 * straight through TransformRegistry's static state under the tag key transforms, so every
 * instance sees the same data. On login the server serializes the level's instance into a
 * SavedDataSyncMessage and sends it to that player alone. The client handler reads the message
 * back into TransformRegistry through the client-side instance.
 */
package com.github.daltebex.dlib.core.common;

import com.github.daltebex.dlib.core.client.model.PartTransform;
import com.github.daltebex.dlib.core.client.model.TransformRegistry;
import com.github.daltebex.dlib.network.NetworkHandler;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Keeps the model part offsets of TransformRegistry with the world and hands them to each player
 * who logs in.
 */
@Mod.EventBusSubscriber
public class WorldData {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The message captures TransformRegistry as it is at this moment; changes made later
            // are not sent by this handler.
            SavedDataSyncMessage message = new SavedDataSyncMessage(MapVariables.get(player.m_9236_()));
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
        }
    }

    public static class MapVariables extends SavedData {
        public static final String DATA_NAME = "dlib_worldvars";
        private static final MapVariables clientSide = new MapVariables();

        public static MapVariables load(CompoundTag tag) {
            MapVariables data = new MapVariables();
            data.read(tag);
            return data;
        }

        public void read(CompoundTag tag) {
            TransformRegistry.deserializeNBT(tag.m_128469_("transforms"));
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128365_("transforms", TransformRegistry.serializeNBT());
            return tag;
        }

        public void updateTransform(UUID uuid, String partName, PartTransform transform) {
            // The first part stored for a uuid creates that uuid's map; storing the same partName
            // again replaces the earlier transform.
            TransformRegistry.TRANSFORMS.computeIfAbsent(uuid, u -> new ConcurrentHashMap<>()).put(partName, transform);
            m_77762_();
        }

        /**
         * The server level's own instance, loaded from its save on first use; on the client, the one
         * client-side instance.
         */
        public static MapVariables get(Level world) {
            // Every level that is not a ServerLevel, the client's included, gets the same static
            // clientSide instance.
            if (world instanceof ServerLevel serverLevel) {
                return serverLevel.m_8895_().m_164861_(MapVariables::load, MapVariables::new, DATA_NAME);
            }
            return clientSide;
        }
    }

    public static class SavedDataSyncMessage {
        private final CompoundTag data;

        public SavedDataSyncMessage(FriendlyByteBuf buffer) {
            // Reads exactly the one tag that buffer writes, so the two must stay in step.
            data = buffer.m_130260_();
        }

        public SavedDataSyncMessage(MapVariables mapVariables) {
            data = mapVariables.m_7176_(new CompoundTag());
        }

        public static void buffer(SavedDataSyncMessage message, FriendlyByteBuf buffer) {
            buffer.m_130079_(message.data);
        }

        public static void handler(SavedDataSyncMessage message, Supplier<NetworkEvent.Context> ctx) {
            // The read is queued as work instead of running inside the handler, and it is applied
            // only when the message travels from server to client.
            ctx.get().enqueueWork(() -> {
                if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                    MapVariables.clientSide.read(message.data);
                }
            });
            // Marked handled straight away, before the queued work has run.
            ctx.get().setPacketHandled(true);
        }
    }
}
