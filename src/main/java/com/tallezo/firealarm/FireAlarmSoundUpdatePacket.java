/*
 * Carries a player's sound choice for a fire alarm block from client to server. encode and decode
 * write and read the position, sound index and favorite flag in the same order, and handle applies
 * the result on the server thread. The handler ignores players more than 8 blocks from the block
 * centre. When the flag is set it stores a favorite index, then sets the index on the alarm block
 * entity only if the block at that position is still a fire alarm device, and finally stops the
 * alarm sound for the level.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record FireAlarmSoundUpdatePacket(
        BlockPos pos,
        int soundIndex,
        boolean favorite) {
    /**
     * The two-argument form always sends a non-favorite update.
     */
    public FireAlarmSoundUpdatePacket(BlockPos pos, int soundIndex) {
        this(pos, soundIndex, false);
    }

    /**
     * The field order here must match the argument order read back in decode.
     */
    public static void encode(FireAlarmSoundUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130130_(packet.soundIndex);
        buffer.writeBoolean(packet.favorite);
    }

    public static FireAlarmSoundUpdatePacket decode(FriendlyByteBuf buffer) {
        return new FireAlarmSoundUpdatePacket(buffer.m_130135_(), buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(FireAlarmSoundUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // World access is queued onto the server thread instead of running on the network thread
        // that received the packet.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // The result is compared as a squared distance from the block centre, so 64.0 allows 8
            // blocks; a missing sender also ends the request.
            if (player == null
                    || player.m_20275_(packet.pos.m_123341_() + 0.5, packet.pos.m_123342_() + 0.5,
                    packet.pos.m_123343_() + 0.5) > 64.0) {
                return;
            }

            // The favorite is saved before the block check, so it is kept even if the block at pos
            // is no longer an alarm.
            if (packet.favorite) {
                AlarmSoundSettings.setFavoriteSoundIndex(packet.soundIndex);
            }

            if (player.m_9236_().m_8055_(packet.pos)
                    .m_60734_() instanceof FireAlarmDeviceBlock) {
                if (player.m_9236_().m_7702_(packet.pos) instanceof FireAlarmBlockEntity alarm) {
                    alarm.setSoundIndex(packet.soundIndex);
                    if (player.m_9236_() instanceof ServerLevel serverLevel) {
                        // Only the level is passed, so the stop is not tied to this one alarm; it
                        // runs after the new index is set.
                        FireAlarmBlockEntity.stopAlarmSound(serverLevel);
                    }
                }
            }
        });
        context.setPacketHandled(true);
    }
}
