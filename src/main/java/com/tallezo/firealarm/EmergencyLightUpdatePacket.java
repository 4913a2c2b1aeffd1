/*
 * Carries an edited emergency light configuration from the settings screen to the server and
 * applies it there. encode and decode must agree on field order. handle defers the work through
 * enqueueWork and drops an update when the sender is missing or beyond the 64.0 distance limit.
 * Otherwise it writes the values into the light's block entity with setConfig.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record EmergencyLightUpdatePacket(BlockPos pos, int flashIntervalTicks, boolean requiresRedstone, boolean enabled) {
    public static void encode(EmergencyLightUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130130_(packet.flashIntervalTicks);
        buffer.writeBoolean(packet.requiresRedstone);
        buffer.writeBoolean(packet.enabled);
    }

    public static EmergencyLightUpdatePacket decode(FriendlyByteBuf buffer) {
        // Reads position, interval and the two flags in the same order encode writes them.
        return new EmergencyLightUpdatePacket(buffer.m_130135_(), buffer.m_130242_(), buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(EmergencyLightUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Ignore updates from players out of reach of the light
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5D, packet.pos.m_123342_() + 0.5D, packet.pos.m_123343_() + 0.5D) > 64.0D) {
                return;
            }
            // If the block entity at the position is not an emergency light, the update is dropped
            // without any reply.
            if (player.m_9236_().m_7702_(packet.pos) instanceof EmergencyLightBlockEntity light) {
                light.setConfig(packet.flashIntervalTicks, packet.requiresRedstone, packet.enabled);
            }
        });
        // Marks the packet handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
