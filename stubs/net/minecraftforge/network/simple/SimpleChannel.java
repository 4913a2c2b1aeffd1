// Stand-in for Forge 47's SimpleChannel: only what the Fire Alarm mod uses.
package net.minecraftforge.network.simple;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModHost;
import net.minecraftforge.network.NetworkEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, MessageBuilder<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /** Host-side: the message classes registered on this channel. */
    public Set<Class<?>> messageTypes() {
        return byType.keySet();
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) {
        return new MessageBuilder<>(this, type, index);
    }

    /**
     * Sends a message from the client to the server: encodes it into a buffer, decodes it (by the index written
     * first, as on the wire) and calls its handler with the server player as sender.
     */
    public <MSG> void sendToServer(MSG message) {
        MessageBuilder<?> registration = byType.get(message.getClass());
        if (registration == null) {
            throw new IllegalArgumentException("Message " + message.getClass() + " is not registered on " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(registration.index);
        registration.encodeUnchecked(message, buffer);
        // The sender is null whenever ModHost.currentSender finds no local player, and the message
        // is handled at once on the calling thread.
        receiveOnServer(buffer, ModHost.currentSender());
    }

    private void receiveOnServer(FriendlyByteBuf buffer, ServerPlayer sender) {
        MessageBuilder<?> registration = byIndex.get((int) buffer.readUnsignedByte());
        if (registration == null) {
            throw new IllegalStateException("Unknown message index on " + name);
        }
        registration.decodeAndHandle(buffer, new NetworkEvent.Context(sender));
    }

    public static class MessageBuilder<MSG> {
        private final SimpleChannel channel;
        private final Class<MSG> type;
        private final int index;
        private BiConsumer<MSG, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, MSG> decoder;
        private BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<MSG> type, int index) {
            this.channel = channel;
            this.type = type;
            this.index = index;
        }

        public MessageBuilder<MSG> encoder(BiConsumer<MSG, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<MSG> decoder(Function<FriendlyByteBuf, MSG> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<MSG> consumerMainThread(BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer) {
            // The handler is stored as given, whereas Forge wraps it in enqueueWork and marks the
            // packet handled; here it is called directly when a message is decoded.
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (index < 0 || index > 255) {
                throw new IllegalArgumentException("Message index out of range: " + index);
            }
            MessageBuilder<?> old = channel.byIndex.put(index, this);
            if (old != null && old.type != type) {
                throw new IllegalStateException("Message index " + index + " used twice on " + channel.name);
            }
            channel.byType.put(type, this);
        }

        private void encodeUnchecked(Object message, FriendlyByteBuf buffer) {
            encoder.accept(type.cast(message), buffer);
        }

        private void decodeAndHandle(FriendlyByteBuf buffer, NetworkEvent.Context context) {
            consumer.accept(decoder.apply(buffer), () -> context);
        }
    }
}
