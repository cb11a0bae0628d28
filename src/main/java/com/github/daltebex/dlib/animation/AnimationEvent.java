/*
 * On each living-entity tick, players that pass the negated m_5776_ level check and currently have
 * a DEntity form get a DlAnimationPacket. The packet's payload holds only the value from m_20148_.
 * It is sent to the player and to every client tracking them, so it goes out again on every tick.
 */
package com.github.daltebex.dlib.animation;

import com.github.daltebex.dlib.api.DLibAcessor;
import com.github.daltebex.dlib.core.impl.DEntity;
import com.github.daltebex.dlib.network.NetworkHandler;
import com.github.daltebex.dlib.network.packets.DlAnimationPacket;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber
public class AnimationEvent {

    @SubscribeEvent
    public static void onAnimationSyncEvent(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof Player player && !player.m_9236_().m_5776_()) {
            LivingEntity entity = DLibAcessor.getCurrentEntity(player);
            // Players with no current form, or a form that is not a DEntity, send nothing, because
            // instanceof is false for null.
            if (!(entity instanceof DEntity)) return;

            var payload = new FriendlyByteBuf(Unpooled.buffer());
            payload.m_130077_(player.m_20148_());

            var packet = new DlAnimationPacket(payload);

            NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), packet);
        }
    }

}
