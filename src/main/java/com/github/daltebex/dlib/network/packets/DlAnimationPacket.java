/*
 * A round trip that tells the server what a player's identity plays on its client. The server
 * sends only a player uuid. The client finds that player, calls syncAnimations on its DEntity
 * identity, and answers with a DlResponseAnimationPacket holding whatever getAutoCurrentAnimation
 * then returns. The server stores that list on the sender's identity. Both handlers queue their
 * work and check the direction, so a packet arriving the wrong way changes nothing.
 */
package com.github.daltebex.dlib.network.packets;

import com.github.daltebex.dlib.core.api.DLibAPI;
import com.github.daltebex.dlib.core.impl.DEntity;
import com.github.daltebex.dlib.network.NetworkHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import lombok.AllArgsConstructor;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client, sent each tick by AnimationEvent: the client lets the player's DEntity identity
 * sync its animations and answers with the ones it plays by itself.
 */
public class DlAnimationPacket {
    private final UUID uuid;

    public DlAnimationPacket(FriendlyByteBuf buf) {
        uuid = buf.m_130259_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(uuid);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                Player syncTarget = Minecraft.m_91087_().f_91073_.m_46003_(uuid);
                // If the player is not found on the client, or its identity is not a DEntity, no
                // answer is sent and the server keeps its previous list.
                if (syncTarget != null && DLibAPI.getEntity(syncTarget) instanceof DEntity entity) {
                    entity.syncAnimations();
                    NetworkHandler.CHANNEL.sendToServer(new DlResponseAnimationPacket(uuid, entity.getAnimation().getAutoCurrentAnimation()));
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Client-to-server: the animations the sender's identity plays on its client.
     */
    @AllArgsConstructor
    public static class DlResponseAnimationPacket {
        private final UUID uuid;
        private final List<String> animations;

        public DlResponseAnimationPacket(FriendlyByteBuf buf) {
            uuid = buf.m_130259_();
            animations = new ArrayList<>();
            // Counts down from the written size, so a count of 0 reads no strings, and the strings
            // come back in the order encode wrote them.
            for (int i = buf.readInt(); i > 0; i--) animations.add(buf.m_130277_());
        }

        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(uuid);
            buf.writeInt(animations.size());
            animations.forEach(buf::m_130070_);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                    Player sender = ctx.get().getSender();
                    // The list goes to the sender's own identity, found through the context rather
                    // than through uuid.
                    if (sender != null && DLibAPI.getEntity(sender) instanceof DEntity entity) {
                        entity.getAnimation().setAutoCurrentAnimation(animations);
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
