package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for Forge's NetworkEvent: the context a message handler gets.
 */
public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /**
         * The player who sent a client-to-server message; null on the client.
         */
        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Runs the work at once: messages are handled on the thread that sent them, which is the
         * stand-in's one main thread.
         */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /**
         * Every message is handled as it arrives, so there is nothing to record.
         */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
