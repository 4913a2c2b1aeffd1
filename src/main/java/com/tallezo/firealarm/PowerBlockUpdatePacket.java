/*
 * Client-to-server message carrying a power block's edited group and settings. encode() and
 * decode() must keep the same field order; handle() runs the update on the server thread, applying
 * the group to the block state when it has the group property and the settings to the block entity
 * when one is present.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

public record PowerBlockUpdatePacket(BlockPos pos, int group, int triggerMode, boolean removePowerMode,
    boolean intervalEnabled, int ticksOn, int ticksOff) {
    public static void encode(PowerBlockUpdatePacket packet, FriendlyByteBuf buffer) {
        // Ints are written as varints, matched by the varint reads in decode().
        buffer.m_130064_(packet.pos);
        buffer.m_130130_(packet.group);
        buffer.m_130130_(packet.triggerMode);
        buffer.writeBoolean(packet.removePowerMode);
        buffer.writeBoolean(packet.intervalEnabled);
        buffer.m_130130_(packet.ticksOn);
        buffer.m_130130_(packet.ticksOff);
    }

    public static PowerBlockUpdatePacket decode(FriendlyByteBuf buffer) {
        return new PowerBlockUpdatePacket(buffer.m_130135_(), buffer.m_130242_(), buffer.m_130242_(),
            buffer.readBoolean(), buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(PowerBlockUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued rather than run inline so the world is touched on the main server
        // thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Ignores packets with no sender or from a player farther than 8 blocks, squared
            // distance 64, from the block's centre.
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5D, packet.pos.m_123342_() + 0.5D, packet.pos.m_123343_() + 0.5D) > 64.0D) {
                return;
            }

            BlockState state = player.m_9236_().m_8055_(packet.pos);
            if (state.m_61138_(FireAlarmGroups.GROUP)) {
                FireAlarmGroups.setGroup(player.m_9236_(), packet.pos, state, packet.group);
            }

            if (player.m_9236_().m_7702_(packet.pos) instanceof PowerBlockEntity powerBlock) {
                powerBlock.setSettings(packet.triggerMode, packet.removePowerMode, packet.intervalEnabled,
                    packet.ticksOn, packet.ticksOff);
            }
        });
        // Marked handled immediately; the queued work runs later.
        context.setPacketHandled(true);
    }
}
