/*
 * Creates one Forge SimpleChannel for the library and gives its packet types consecutive numeric
 * ids. register() calls registerMessage once per packet type. registerMessage hands that type's
 * encoder, decoder and handler to the channel under the current counter value, then advances the
 * counter. A type's id depends only on its position in register(), so both sides must run the same
 * registration sequence for ids to agree.
 */
package com.github.daltebex.dlib.network;

import com.github.daltebex.dlib.core.common.WorldData;
import com.github.daltebex.dlib.network.packets.DEntitySyncPacket;
import com.github.daltebex.dlib.network.packets.DPlayerSync;
import com.github.daltebex.dlib.network.packets.DTransformSyncPacket;
import com.github.daltebex.dlib.network.packets.DlAnimationPacket;
import com.github.daltebex.dlib.network.packets.DlPlayerSyncAnimationPacket;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    /**
     * Both predicates below accept a peer only when its reported version equals this string, so
     * sides with different values refuse each other's channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dlib", "network"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Shared id counter. It starts at 0 and is only advanced by registerMessage, after each
     * registration.
     */
    private static int messageId = 0;

    /**
     * Seven types are registered here and take ids 0 through 6 in the order listed; for example
     * DTransformSyncPacket gets 4. Reordering, inserting or removing a call shifts the id of every
     * later type.
     */
    public static void register() {
        registerMessage(
                DEntitySyncPacket.class,
                DEntitySyncPacket::encode,
                DEntitySyncPacket::new,
                 DEntitySyncPacket::handle
        );

        registerMessage(
                DlPlayerSyncAnimationPacket.class,
                DlPlayerSyncAnimationPacket::encode,
                DlPlayerSyncAnimationPacket::new, DlPlayerSyncAnimationPacket::handle
        );

        registerMessage(
                DPlayerSync.class,
                DPlayerSync::encode,
                DPlayerSync::new,
                DPlayerSync::handle
        );

        registerMessage(
                DlAnimationPacket.class,
                DlAnimationPacket::encode,
                DlAnimationPacket::new,
                DlAnimationPacket::handle
        );

        // Unlike the other types, this one decodes through a static decode method rather than a
        // constructor taking the buffer.
        registerMessage(
                DTransformSyncPacket.class,
                DTransformSyncPacket::encode,
                DTransformSyncPacket::decode,
                DTransformSyncPacket::handle
        );

        registerMessage(DlAnimationPacket.DlResponseAnimationPacket.class,
                DlAnimationPacket.DlResponseAnimationPacket::encode,
                DlAnimationPacket.DlResponseAnimationPacket::new,
                DlAnimationPacket.DlResponseAnimationPacket::handle
        );
        registerMessage(WorldData.SavedDataSyncMessage.class,
                WorldData.SavedDataSyncMessage::buffer,
                WorldData.SavedDataSyncMessage:: new,
                WorldData.SavedDataSyncMessage::handler
        );
    }

    public static <T> void registerMessage(
            Class<T> messageType,
            BiConsumer<T, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, T> decoder,
            BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer
    ) {
        // The current value is used before the increment below, so the first registered type gets
        // 0.
        CHANNEL.registerMessage(
                messageId,
                messageType,
                encoder,
                decoder,
                messageConsumer
        );
        messageId++;
    }
}
