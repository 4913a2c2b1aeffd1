/*
 * Helpers for a numeric group property on alarm blocks, stored as 0 to 39 and shown to players as
 * 1 to 40. Reads treat a block without the property as group 0. Writes skip such blocks and clamp
 * the value, and for an FWatchBlock they call FWatchBlock.syncTopGroup after the change.
 * cycleGroup and openGroupScreen build on these for in-world clicks and the config menu.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.network.NetworkHooks;

public final class FireAlarmGroups {
    public static final int MAX_GROUPS = 40;
    public static final IntegerProperty GROUP = IntegerProperty.m_61631_("group", 0, MAX_GROUPS - 1);

    private FireAlarmGroups() {
    }

    public static int groupOf(BlockState state) {
        // Blocks without GROUP report 0, so sameGroup matches them against group 0.
        return state.m_61138_(GROUP) ? state.m_61143_(GROUP) : 0;
    }

    public static boolean sameGroup(BlockState state, int group) {
        return groupOf(state) == group;
    }

    public static int clampStoredGroup(int group) {
        // For example, -1 becomes 0 and 45 becomes 39.
        return Math.max(0, Math.min(MAX_GROUPS - 1, group));
    }

    // Display numbers start at 1, stored groups at 0
    public static int parseDisplayGroup(String value) {
        try {
            // Input " 5 " trims to 5 and is stored as 4, while "0" becomes -1 and clamps to 0; the
            // value must be non-null, and text that isn't a number gives 0.
            return clampStoredGroup(Integer.parseInt(value.trim()) - 1);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    public static void cycleGroup(Level level, BlockPos pos, BlockState state, Player player) {
        // Wraps after the last group, so stored 39 goes to 0.
        int nextGroup = (groupOf(state) + 1) % MAX_GROUPS;
        setGroup(level, pos, state, nextGroup);
        player.m_5661_(Component.m_237113_("Fire alarm group: " + displayGroup(nextGroup)), true);
        // Pitch rises 0.06 per group, from 0.8 for stored 0 to 3.14 for stored 39.
        level.m_5594_(null, pos, SoundEvents.f_12216_.get(), SoundSource.BLOCKS,
                0.45F, 0.8F + nextGroup * 0.06F);
    }

    public static void setGroup(Level level, BlockPos pos, BlockState state, int group) {
        if (!state.m_61138_(GROUP)) return;
        int clamped = clampStoredGroup(group);
        // Flag 3 updates neighbours and sends the new state to clients.
        level.m_7731_(pos, state.m_61124_(GROUP, clamped), 3);
        if (state.m_60734_() instanceof FWatchBlock) {
            FWatchBlock.syncTopGroup(level, pos);
        }
    }

    public static void openGroupScreen(ServerPlayer player, Level level, BlockPos pos, String title) {
        // The menu and the client data each read the group from the world when they run, so they
        // show the block's current value.
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                        (containerId, inventory, menuPlayer) -> new GroupConfigMenu(
                                containerId,
                                inventory,
                                pos,
                                title,
                                groupOf(level.m_8055_(pos))),
                        Component.m_237113_(title + " Group")),
                buffer -> GroupConfigMenu.writeNetworkData(buffer, pos, title, groupOf(level.m_8055_(pos))));
    }

    public static String displayGroup(int group) {
        return Integer.toString(group + 1);
    }
}
