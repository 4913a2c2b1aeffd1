/*
 * Carries a block position and a sound index from the client screen to the server. encode writes
 * the position and then the index, and decode reads them in that order, so the two must change
 * together. handle runs its checks in the queued task. When the sender is close and both the block
 * and its entity are the emergency alert alarm, it stores the index and stops every emergency
 * alert sound in that level.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record EmergencyAlertSoundUpdatePacket(BlockPos pos, int soundIndex) {
    public static void encode(EmergencyAlertSoundUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130130_(packet.soundIndex);
    }

    public static EmergencyAlertSoundUpdatePacket decode(FriendlyByteBuf buffer) {
        return new EmergencyAlertSoundUpdatePacket(buffer.m_130135_(), buffer.m_130242_());
    }

    public static void handle(EmergencyAlertSoundUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Only accept updates from a player within 8 blocks of the alarm
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5, packet.pos.m_123342_() + 0.5, packet.pos.m_123343_() + 0.5) > 64.0) {
                return;
            }

            // Both the block and its block entity must match, so a different block at the position
            // leaves everything unchanged.
            if (player.m_9236_().m_8055_(packet.pos).m_60734_() instanceof EmergencyAlertAlarmBlock && player.m_9236_().m_7702_(packet.pos) instanceof EmergencyAlertAlarmBlockEntity alarm) {
                alarm.setSoundIndex(packet.soundIndex);
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    // This stops every emergency alert sound for all players in the level, not
                    // only this alarm's, and no sound for the new index is started here.
                    EmergencyAlertSoundSettings.stopActive(serverLevel);
                }
            }
        });
        // The packet is marked handled immediately, outside the queued task, whatever the checks
        // later decide.
        context.setPacketHandled(true);
    }
}
