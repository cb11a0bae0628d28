/*
 * Applies a server-chosen animation to the client copy of a player's DEntity identity. The handler
 * looks the player up by uuid and overwrites the current animation name and its mode, leaving the
 * animation timers as they are.
 */
package com.github.daltebex.dlib.network.packets;

import com.github.daltebex.dlib.animation.DlAnimation;
import com.github.daltebex.dlib.animation.DlAnimationMode;
import com.github.daltebex.dlib.core.api.DLibAPI;
import com.github.daltebex.dlib.core.impl.DEntity;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client: the animation a player's DEntity identity plays. Layout as DLibAPI.syncAnimation
 * writes it: uuid, type, animation name, mode name.
 */
public class DlPlayerSyncAnimationPacket {
    private final UUID uuid;
    private final int type;
    private final String animationName;
    private final String animationMode;

    public DlPlayerSyncAnimationPacket(FriendlyByteBuf buf) {
        uuid = buf.m_130259_();
        type = buf.readInt();
        animationName = buf.m_130277_();
        animationMode = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(uuid);
        buf.writeInt(type);
        buf.m_130070_(animationName);
        buf.m_130070_(animationMode);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Applied only when the packet travels from server to client.
            if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                Player syncTarget = Minecraft.m_91087_().f_91073_.m_46003_(uuid);
                // Nothing changes when the player is unknown on the client or has no DEntity
                // identity.
                if (syncTarget != null && DLibAPI.getEntity(syncTarget) instanceof DEntity entity) {
                    DlAnimation animation = entity.getAnimation();
                    animation.setCurrentAnimation(animationName);
                    // The mode string must match a DlAnimationMode constant name exactly, such as
                    // LOOP; any other text makes valueOf throw inside the queued work.
                    animation.setAnimationMode(DlAnimationMode.valueOf(animationMode));
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
