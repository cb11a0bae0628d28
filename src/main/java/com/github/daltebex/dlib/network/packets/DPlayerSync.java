/*
 * Sends one pose from the client to the server for a player. encode writes a uuid and nine
 * doubles, and the buffer constructor reads them back in the same order. handle stores the pose as
 * the sending player's right item pose.
 */
package com.github.daltebex.dlib.network.packets;

import com.github.daltebex.dlib.api.vertex.Pose3D;
import com.github.daltebex.dlib.core.impl.DPlayerDataProvider;

import java.util.UUID;
import java.util.function.Supplier;

import lombok.AllArgsConstructor;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

@AllArgsConstructor
public class DPlayerSync {
    private final UUID uuid;

    private final Pose3D itemPose3D;

    /**
     * The read order must mirror encode: uuid first, then scale, translate and rotation, each as
     * x/y/z.
     */
    public DPlayerSync(FriendlyByteBuf buf) {
        uuid = buf.m_130259_();

        this.itemPose3D = new Pose3D(
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(uuid);

        buf.writeDouble(itemPose3D.scaleX());
        buf.writeDouble(itemPose3D.scaleY());
        buf.writeDouble(itemPose3D.scaleZ());

        buf.writeDouble(itemPose3D.translateX());
        buf.writeDouble(itemPose3D.translateY());
        buf.writeDouble(itemPose3D.translateZ());

        buf.writeDouble(itemPose3D.rotationX());
        buf.writeDouble(itemPose3D.rotationY());
        buf.writeDouble(itemPose3D.rotationZ());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Ignored unless received on the server, and dropped if the sender is null. The pose
            // always goes into the right item slot.
            if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                Player syncTarget = ctx.get().getSender();
                if(syncTarget != null) {
                    DPlayerDataProvider data = ((DPlayerDataProvider) syncTarget);
                    data.setRightItemPose3D(itemPose3D);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
