/*
 * Carries a client's request to change one alarm's flash pattern to the server, which checks the
 * sender and then applies the pattern to a fire alarm or emergency alert alarm block entity at
 * that position.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record AlarmFlashPatternUpdatePacket(BlockPos pos, int pattern) {
    public static void encode(AlarmFlashPatternUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130130_(packet.pattern);
    }

    public static AlarmFlashPatternUpdatePacket decode(FriendlyByteBuf buffer) {
        // Reads position then pattern, matching the order in encode.
        return new AlarmFlashPatternUpdatePacket(buffer.m_130135_(), buffer.m_130242_());
    }

    public static void handle(AlarmFlashPatternUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork runs the body on the main server thread, where reading the world and
        // changing block entities is allowed.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // An alarm listed on the player's open flash pattern screen counts as near: the player stands at its panel.
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5D, packet.pos.m_123342_() + 0.5D,
                    packet.pos.m_123343_() + 0.5D) > 64.0D && !(player.f_36096_ instanceof AlarmFlashPatternMenu menu
                    && menu.getEntries().stream().anyMatch(entry -> entry.pos().equals(packet.pos)))) {
                // Drops the request when there is no sender, or when the alarm is farther than 8
                // blocks (squared distance 64) and not listed in the player's open flash pattern
                // menu.
                return;
            }

            // Positions holding any other block entity are ignored without feedback.
            if (player.m_9236_().m_7702_(packet.pos) instanceof FireAlarmBlockEntity alarm) {
                alarm.setFlashPattern(packet.pattern);
            } else if (player.m_9236_().m_7702_(packet.pos) instanceof EmergencyAlertAlarmBlockEntity alarm) {
                alarm.setFlashPattern(packet.pattern);
            }
        });
        // The packet is marked handled at once, even though the queued work runs later.
        context.setPacketHandled(true);
    }
}
