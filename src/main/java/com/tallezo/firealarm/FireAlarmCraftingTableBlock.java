/*
 * Block that opens the fire alarm crafting menu when used. On the server it builds the recipe list
 * for the player's menu. It also writes a second list, from the same method, into the open-screen
 * buffer, which the client reads back through FireAlarmCraftingMenu.fromNetwork.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class FireAlarmCraftingTableBlock extends Block {
    public FireAlarmCraftingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Both lists come from entriesFor for the same player, so the server and client menus
        // index the same entries in the same sorted order.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (containerId, inventory, menuPlayer) -> new FireAlarmCraftingMenu(containerId, inventory, pos, FireAlarmCraftingRecipes.entriesFor(menuPlayer)),
                    Component.m_237113_("Fire Alarm Crafting")
            ), buffer -> FireAlarmCraftingMenu.writeNetworkData(buffer, pos, FireAlarmCraftingRecipes.entriesFor(serverPlayer)));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
