/*
 * Carries a random fire starter's new range, interval, fire size and enabled flag from client to
 * server, keyed by block position. encode and decode handle the fields in the same order, and
 * handle applies them to the block entity at that position on the server thread. The group is not
 * part of this packet.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RandomFireStarterUpdatePacket(BlockPos pos, int rangeBlocks, int intervalSeconds, int fireSize, boolean enabled) {
    public static void encode(RandomFireStarterUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130130_(packet.rangeBlocks);
        buffer.m_130130_(packet.intervalSeconds);
        buffer.m_130130_(packet.fireSize);
        buffer.writeBoolean(packet.enabled);
    }

    /**
     * The field order must match encode exactly: position, then three ints, then the boolean.
     */
    public static RandomFireStarterUpdatePacket decode(FriendlyByteBuf buffer) {
        return new RandomFireStarterUpdatePacket(
                buffer.m_130135_(),
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.readBoolean()
        );
    }

    public static void handle(RandomFireStarterUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the body onto the server's main thread so that all level access
        // happens there; the packet is marked handled at once, before that body runs.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Ignore updates from players more than 8 blocks away from the block.
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5D, packet.pos.m_123342_() + 0.5D, packet.pos.m_123343_() + 0.5D) > 64.0D) {
                return;
            }

            // The update is dropped without notice if the block entity there is no longer a random
            // fire starter.
            if (player.m_9236_().m_7702_(packet.pos) instanceof RandomFireStarterBlockEntity starter) {
                starter.setSettings(packet.rangeBlocks, packet.intervalSeconds, packet.fireSize, packet.enabled);
            }
        });
        context.setPacketHandled(true);
    }
}
