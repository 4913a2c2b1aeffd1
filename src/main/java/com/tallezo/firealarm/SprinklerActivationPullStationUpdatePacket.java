/*
 * Carries the screen's edits to the server. encode and decode must keep the same field order.
 * handle queues its work with enqueueWork. That work drops the packet when there is no sender, the
 * distance check fails, or the block is another type; otherwise it stores the name and trigger
 * flag on the block entity and the group on the block state.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

public record SprinklerActivationPullStationUpdatePacket(BlockPos pos, String name, int group, boolean triggersAlarms) {
    public static void encode(SprinklerActivationPullStationUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130070_(packet.name);
        buffer.m_130130_(packet.group);
        buffer.writeBoolean(packet.triggersAlarms);
    }

    public static SprinklerActivationPullStationUpdatePacket decode(FriendlyByteBuf buffer) {
        return new SprinklerActivationPullStationUpdatePacket(buffer.m_130135_(), buffer.m_130277_(), buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(SprinklerActivationPullStationUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Uses the same 64.0 limit as the menu's m_6875_; failing packets are dropped
            // silently.
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5D, packet.pos.m_123342_() + 0.5D, packet.pos.m_123343_() + 0.5D) > 64.0D) {
                return;
            }
            if (player.m_9236_().m_8055_(packet.pos).m_60734_() instanceof SprinklerActivationPullStationBlock) {
                if (player.m_9236_().m_7702_(packet.pos) instanceof PullStationBlockEntity pull) {
                    pull.setDeviceName(packet.name);
                    pull.setSprinklerActivationTriggersAlarms(packet.triggersAlarms);
                    BlockState state = player.m_9236_().m_8055_(packet.pos);
                    // The name and flag are saved even when the state lacks GROUP; only the group
                    // write is skipped.
                    if (state.m_61138_(FireAlarmGroups.GROUP)) {
                        FireAlarmGroups.setGroup(player.m_9236_(), packet.pos, state, packet.group);
                    }
                }
            }
        });
        // Marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }
}
