/*
 * Carries a client's panel button press, as a position and an action code, to the server. The
 * server checks range and block type, then resets, silences or acknowledges nearby devices.
 * Emergency alert panels and safety panels are dispatched separately.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.network.NetworkEvent;

public record FireAlarmPanelActionPacket(BlockPos pos, int action) {
    /**
     * Sent as a varint, and the handler matches them only against these constants.
     */
    public static final int SILENCE = 0;
    public static final int RESET = 1;
    public static final int ACK = 2;

    public static void encode(FireAlarmPanelActionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130130_(packet.action);
    }

    public static FireAlarmPanelActionPacket decode(FriendlyByteBuf buffer) {
        // Reads in the same order that encode writes: the position first, then the varint action.
        return new FireAlarmPanelActionPacket(buffer.m_130135_(), buffer.m_130242_());
    }

    public static void handle(FireAlarmPanelActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Only accept actions from players within 8 blocks of the panel
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5, packet.pos.m_123342_() + 0.5, packet.pos.m_123343_() + 0.5) > 64.0) {
                return;
            }

            BlockPos pos = packet.pos;
            Block block = player.m_9236_().m_8055_(pos).m_60734_();
            // Any block other than the two panel types is ignored, so a position that no longer
            // holds a panel does nothing.
            if (!(block instanceof SafetyPanelBlock) && !(block instanceof EmergencyAlertPanelBlock)) {
                return;
            }

            // Emergency panels handle RESET and SILENCE only; ACK and other codes do nothing
            // there.
            if (block instanceof EmergencyAlertPanelBlock) {
                if (packet.action == RESET) {
                    EmergencyAlertSystem.resetNearby(player.m_9236_(), pos);
                } else if (packet.action == SILENCE) {
                    EmergencyAlertSystem.silenceNearby(player.m_9236_(), pos);
                }
                return;
            }

            if (packet.action == RESET) {
                SafetyPanelBlock.resetNearbyDevices(player.m_9236_(), pos);
            } else if (packet.action == ACK) {
                if (player.m_9236_().m_7702_(pos) instanceof SafetyPanelBlockEntity panel) {
                    panel.acknowledge(player.m_9236_());
                }
            } else {
                // Any code other than RESET or ACK, including unknown ones, silences the alarms
                // around a safety panel.
                SafetyPanelBlock.silenceNearbyAlarms(player.m_9236_(), pos);
            }
        });
        // Marked handled at once, while the queued work runs later on the server thread.
        context.setPacketHandled(true);
    }
}
