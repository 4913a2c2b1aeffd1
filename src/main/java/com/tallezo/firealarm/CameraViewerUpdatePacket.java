/*
 * Carries a viewer block position, a render-all flag and an optional selected camera position from
 * client to server, and applies them to the CameraViewerBlockEntity at that position. The selected
 * position is written after a presence boolean, so encode and decode must keep the same field
 * order. handle queues the update with enqueueWork and marks the packet handled straight away.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CameraViewerUpdatePacket(BlockPos pos, boolean renderAll, BlockPos selectedCameraPos) {
    public static void encode(CameraViewerUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.writeBoolean(packet.renderAll);
        // The presence flag lets a null selection cross the wire; decode reads the flag before
        // deciding whether a position follows.
        buffer.writeBoolean(packet.selectedCameraPos != null);
        if (packet.selectedCameraPos != null) {
            buffer.m_130064_(packet.selectedCameraPos);
        }
    }

    public static CameraViewerUpdatePacket decode(FriendlyByteBuf buffer) {
        BlockPos pos = buffer.m_130135_();
        boolean renderAll = buffer.readBoolean();
        BlockPos selectedCameraPos = buffer.readBoolean() ? buffer.m_130135_() : null;
        return new CameraViewerUpdatePacket(pos, renderAll, selectedCameraPos);
    }

    public static void handle(CameraViewerUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The world is read and changed only inside enqueueWork, not directly on the network
        // thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Squared distance: the sender must be within 8 blocks of the viewer
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5D, packet.pos.m_123342_() + 0.5D, packet.pos.m_123343_() + 0.5D) > 64.0D) {
                return;
            }

            // Anything other than a CameraViewerBlockEntity at pos is ignored. The render-all flag
            // is set before the selection.
            if (player.m_9236_().m_7702_(packet.pos) instanceof CameraViewerBlockEntity viewer) {
                viewer.setRenderAllFeeds(packet.renderAll);
                viewer.setSelectedCameraPos(packet.selectedCameraPos);
            }
        });
        context.setPacketHandled(true);
    }
}
