package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Stand-in for Forge's SimpleChannel: each message is encoded after its index byte, decoded by the
 * message registered under that index and handed to its handler on the other side. The one client
 * receives what is sent to the server player that has its local player's UUID.
 */
public class SimpleChannel {
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byIndex.put(index, message);
        byType.put(messageType, message);
    }

    public int messageCount() {
        return byIndex.size();
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft client = Minecraft.m_91087_();
        for (ServerPlayer player : target.players().get()) {
            // Only the local client's player receives anything; Forge would send the message to
            // each target player over their connection.
            if (client != null && client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_())) {
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            }
        }
    }

    public <M> void sendToServer(M message) {
        var localPlayer = Minecraft.m_91087_().f_91074_.m_20148_();
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().players.stream()
                .filter(player -> player.m_20148_().equals(localPlayer)).findFirst().orElse(null);
        // The message is decoded and handled at once on the calling thread, while Forge sends it
        // over the connection and handles it later on the network thread.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> codec = (Message<M>) byType.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(codec.index());
        codec.encoder().accept(message, buffer);

        Message<Object> received = (Message<Object>) byIndex.get(buffer.readByte() & 0xFF);
        Object decoded = received.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.handler().accept(decoded, () -> context);
    }
}
