/*
 * Carries a speaker's new alert value from client to server. The position and alert are written as
 * a block position and a var-int, and read back in the same order. On the server thread the
 * handler checks that the sender is within 8 blocks and that the block is a speaker with its block
 * entity. It then stores the clamped alert in the block state, tells the speaker it changed and
 * stops all speaker sounds in that level.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SpeakerAlertUpdatePacket(BlockPos pos, int alert) {
    public static void encode(SpeakerAlertUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130130_(packet.alert);
    }

    public static SpeakerAlertUpdatePacket decode(FriendlyByteBuf buffer) {
        // The read order must match encode: position first, then alert.
        return new SpeakerAlertUpdatePacket(buffer.m_130135_(), buffer.m_130242_());
    }

    public static void handle(SpeakerAlertUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Ignore senders that are missing or farther than 8 blocks from the speaker
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5,
                    packet.pos.m_123342_() + 0.5, packet.pos.m_123343_() + 0.5) > 64.0) {
                return;
            }

            if (player.m_9236_().m_8055_(packet.pos).m_60734_() instanceof SpeakerBlock
                    && player.m_9236_().m_7702_(packet.pos) instanceof SpeakerBlockEntity speaker) {
                // The clamp bounds the client-supplied value before it is written into the ALERT
                // property.
                int alert = SpeakerBlockEntity.clampAlert(packet.alert);
                player.m_9236_().m_7731_(packet.pos, player.m_9236_().m_8055_(packet.pos)
                        .m_61124_(SpeakerBlock.ALERT, alert), 3);
                speaker.alertChanged();
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    // Every speaker sound in the level is stopped, not just this speaker's.
                    SpeakerBlockEntity.stopAll(serverLevel);
                }
            }
        });
        context.setPacketHandled(true);
    }
}
