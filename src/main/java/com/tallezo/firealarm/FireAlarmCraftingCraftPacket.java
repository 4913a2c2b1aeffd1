/*
 * Carries a block position and recipe ID to the server and there crafts that recipe for the
 * sending player. encode and decode must keep the same field order, position then ID.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record FireAlarmCraftingCraftPacket(BlockPos pos, ResourceLocation recipeId) {
    public static void encode(FireAlarmCraftingCraftPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130085_(packet.recipeId);
    }

    public static FireAlarmCraftingCraftPacket decode(FriendlyByteBuf buffer) {
        return new FireAlarmCraftingCraftPacket(buffer.m_130135_(), buffer.m_130281_());
    }

    public static void handle(FireAlarmCraftingCraftPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Drops packets with no sender, or where m_20275_ to the block centre exceeds 64.0,
            // before any world lookup.
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5D, packet.pos.m_123342_() + 0.5D, packet.pos.m_123343_() + 0.5D) > 64.0D) {
                return;
            }

            // Crafts only if the block at that position is a FireAlarmCraftingTableBlock.
            if (player.m_9236_().m_8055_(packet.pos).m_60734_() instanceof FireAlarmCraftingTableBlock) {
                FireAlarmCraftingRecipes.craft(player, packet.recipeId);
            }
        });
        context.setPacketHandled(true);
    }
}
