/*
 * Sends a new name and password from the settings screen to the server, which applies them to the
 * viewer block entity. encode and decode must keep the same field order. The handler queues its
 * work and ignores the packet unless the sender is near the position and has a settings menu for
 * that same viewer open.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CameraViewerConfigPacket(BlockPos pos, String name, String password) {
    public static void encode(CameraViewerConfigPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130070_(packet.name);
        buffer.m_130070_(packet.password);
    }

    public static CameraViewerConfigPacket decode(FriendlyByteBuf buffer) {
        return new CameraViewerConfigPacket(buffer.m_130135_(), buffer.m_130277_(), buffer.m_130277_());
    }

    public static void handle(CameraViewerConfigPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5D, packet.pos.m_123342_() + 0.5D, packet.pos.m_123343_() + 0.5D) > 64.0D) {
                return;
            }
            // The open menu must be for this exact position, so a packet naming any other viewer
            // is dropped, even a nearby one.
            if (!(player.f_36096_ instanceof CameraViewerConfigMenu menu) || !menu.getViewerPos().equals(packet.pos)) {
                return;
            }
            if (player.m_9236_().m_7702_(packet.pos) instanceof CameraViewerBlockEntity viewer) {
                // The setters trim and sanitize for themselves, so a blank name or password clears
                // the stored value.
                viewer.setDeviceName(packet.name);
                viewer.setViewerPassword(packet.password);
            }
        });
        // Marked handled at once, whether or not the queued work later applies anything.
        context.setPacketHandled(true);
    }
}
