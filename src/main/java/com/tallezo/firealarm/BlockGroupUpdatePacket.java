/*
 * Carries a block position and a new group number from a client. On the server it changes that
 * block's group, but only if the sender is close enough and the block has a group property.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

public record BlockGroupUpdatePacket(BlockPos pos, int group) {
    public static void encode(BlockGroupUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130130_(packet.group);
    }

    /**
     * Reads the fields in the same order encode writes them: position, then the variable-length
     * int group.
     */
    public static BlockGroupUpdatePacket decode(FriendlyByteBuf buffer) {
        return new BlockGroupUpdatePacket(
            buffer.m_130135_(),
            buffer.m_130242_()
        );
    }

    public static void handle(BlockGroupUpdatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Work is queued rather than run directly, so the block is read and changed on the server
        // thread; the packet is marked handled right away.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Ignore senders further than 8 blocks from the target block
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5D, packet.pos.m_123342_() + 0.5D, packet.pos.m_123343_() + 0.5D) > 64.0D) {
                return;
            }
            BlockState state = player.m_9236_().m_8055_(packet.pos);
            if (state.m_61138_(FireAlarmGroups.GROUP)) {
                FireAlarmGroups.setGroup(player.m_9236_(), packet.pos, state, packet.group);
            }
        });
        context.setPacketHandled(true);
    }
}
