/*
 * Client-to-server message that renames a device block. encode and decode handle the position and
 * then the name, in the same order. handle does the rename in the server's work queue, after
 * checking that the sender exists and is within 64.0 of the block. Sprinkler types use
 * setSprinklerName, the other supported device types use setDeviceName, and any other block entity
 * is ignored.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SprinklerNameUpdatePacket(BlockPos pos, String name) {
    public static void encode(SprinklerNameUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130070_(packet.name);
    }

    public static SprinklerNameUpdatePacket decode(FriendlyByteBuf buffer) {
        return new SprinklerNameUpdatePacket(buffer.m_130135_(), buffer.m_130277_());
    }

    public static void handle(SprinklerNameUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The lookup and the change run in the queued work, not directly in the network callback.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();

            // Drops the request when there is no sender or the sender is farther than 64.0 from
            // the block centre, the same limit the menu uses.
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5, packet.pos.m_123342_() + 0.5, packet.pos.m_123343_() + 0.5) > 64.0) {
                return;
            }

            if (player.m_9236_().m_7702_(packet.pos) instanceof SprinklerBlockEntity sprinkler) {
                sprinkler.setSprinklerName(packet.name);
            } else if (player.m_9236_().m_7702_(packet.pos) instanceof PipedSprinklerBlockEntity pipedSprinkler) {
                pipedSprinkler.setSprinklerName(packet.name);
            } else if (player.m_9236_().m_7702_(packet.pos) instanceof SmokeDetectorBlockEntity smokeDetector) {
                smokeDetector.setDeviceName(packet.name);
            } else if (player.m_9236_().m_7702_(packet.pos) instanceof HeatDetectorBlockEntity heatDetector) {
                heatDetector.setDeviceName(packet.name);
            } else if (player.m_9236_().m_7702_(packet.pos) instanceof PullStationBlockEntity pullStation) {
                pullStation.setDeviceName(packet.name);
            } else if (player.m_9236_().m_7702_(packet.pos) instanceof EmergencyAlertPullStationBlockEntity emergencyPullStation) {
                emergencyPullStation.setDeviceName(packet.name);
            } else if (player.m_9236_().m_7702_(packet.pos) instanceof EmergencyAlertAlarmBlockEntity alarm) {
                alarm.setDeviceName(packet.name);
            } else if (player.m_9236_().m_7702_(packet.pos) instanceof CameraBlockEntity camera) {
                camera.setDeviceName(packet.name);
            } else if (player.m_9236_().m_7702_(packet.pos) instanceof CameraViewerBlockEntity viewer) {
                viewer.setDeviceName(packet.name);
            }
        });

        // Marked handled right away, even when the queued work later skips the rename.
        context.setPacketHandled(true);
    }
}
