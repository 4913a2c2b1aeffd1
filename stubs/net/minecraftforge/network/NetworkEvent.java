// Stand-in for Forge 47's NetworkEvent: only what the Fire Alarm mod uses.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private final ServerPlayer sender;

        /** Host side: a context for a message that reached the server from that player's client. */
        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** Runs the work at once: the stand-in's server and client share one thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
