/*
 * Menu for editing one block's group, built on the server with the position, a device type label
 * and the current group. writeNetworkData sends those three values, and fromNetwork reads them
 * back in the same order to build the client copy. It has no slots, and it stays valid only while
 * the block keeps a group property and the player is within 8 blocks.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class GroupConfigMenu extends AbstractContainerMenu {
    private final BlockPos pos;
    private final String deviceType;
    private final int group;

    public GroupConfigMenu(int containerId, Inventory inventory, BlockPos pos, String deviceType, int group) {
        super(FireAlarmMod.GROUP_CONFIG_MENU.get(), containerId);
        this.pos = pos;
        this.deviceType = deviceType;
        this.group = group;
    }

    public static GroupConfigMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // The read order must match writeNetworkData: position, then label, then group.
        return new GroupConfigMenu(containerId, inventory, buffer.m_130135_(), buffer.m_130277_(), buffer.m_130242_());
    }

    public static void writeNetworkData(FriendlyByteBuf buffer, BlockPos pos, String deviceType, int group) {
        buffer.m_130064_(pos);
        buffer.m_130070_(deviceType);
        buffer.m_130130_(group);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Fails once the block is replaced by one without a group property, or once the squared
        // distance to the block centre exceeds 64, which is 8 blocks.
        return player.m_9236_().m_8055_(pos).m_61138_(FireAlarmGroups.GROUP)
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }

    public ItemStack m_7648_(Player player, int index) {
        // With no slots, shift-moving an item always yields the empty stack.
        return ItemStack.f_41583_;
    }

    public BlockPos getPos() {
        return pos;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getGroup() {
        return group;
    }
}
