/*
 * Carries an entity detector's target entity id, allowed amount and name from the client to the
 * block at a position. encode writes the position, id, amount and name, and decode reads them back
 * in that same order, so the two methods must change together. handle defers the work, drops the
 * request when there is no sender or the sender is too far away, and otherwise sets the three
 * values on the detector found at that position.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record EntityDetectorUpdatePacket(BlockPos pos, String entityId, int allowedAmount, String name) {
    public static void encode(EntityDetectorUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130070_(packet.entityId);
        buffer.m_130130_(packet.allowedAmount);
        buffer.m_130070_(packet.name);
    }

    public static EntityDetectorUpdatePacket decode(FriendlyByteBuf buffer) {
        return new EntityDetectorUpdatePacket(
                buffer.m_130135_(),
                buffer.m_130277_(),
                buffer.m_130242_(),
                buffer.m_130277_());
    }

    public static void handle(EntityDetectorUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // The player is measured against the block's centre (+0.5 on each axis), and any value
            // above 64.0 drops the update without a reply.
            if (player == null || player.m_20275_(
                    packet.pos.m_123341_() + 0.5D,
                    packet.pos.m_123342_() + 0.5D,
                    packet.pos.m_123343_() + 0.5D) > 64.0D) {
                return;
            }

            // If the position no longer holds an entity detector, for example because the block
            // was broken, the packet has no effect.
            if (player.m_9236_().m_7702_(packet.pos) instanceof EntityDetectorBlockEntity detector) {
                detector.setTargetEntityId(packet.entityId);
                detector.setAllowedAmount(packet.allowedAmount);
                detector.setDeviceName(packet.name);
            }
        });
        // The packet is marked handled as soon as the work is queued, before the queued work has
        // run.
        context.setPacketHandled(true);
    }
}
