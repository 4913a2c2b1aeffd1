/*
 * Carries the configuration values for the sprinkler activation pull station screen. The server
 * builds it straight from the block entity, and the client rebuilds it with fromNetwork from bytes
 * written by writeNetworkData. It has no slots.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class SprinklerActivationPullStationMenu extends AbstractContainerMenu {
    private final BlockPos pos;
    private final String deviceName;
    private final int group;
    private final boolean triggersAlarms;

    public SprinklerActivationPullStationMenu(int containerId, Inventory inventory, BlockPos pos, String deviceName, int group, boolean triggersAlarms) {
        super(FireAlarmMod.SPRINKLER_ACTIVATION_PULL_STATION_MENU.get(), containerId);
        this.pos = pos;
        this.deviceName = deviceName;
        this.group = group;
        this.triggersAlarms = triggersAlarms;
    }

    public static SprinklerActivationPullStationMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // Reads pos, string, int, boolean in exactly the order writeNetworkData writes them;
        // changing one side means changing the other.
        return new SprinklerActivationPullStationMenu(containerId, inventory, buffer.m_130135_(), buffer.m_130277_(), buffer.m_130242_(), buffer.readBoolean());
    }

    public static void writeNetworkData(FriendlyByteBuf buffer, BlockPos pos, String deviceName, int group, boolean triggersAlarms) {
        buffer.m_130064_(pos);
        buffer.m_130070_(deviceName);
        buffer.m_130130_(group);
        buffer.writeBoolean(triggersAlarms);
    }

    public boolean m_6875_(Player player) {
        // Stays open only while the block at pos is still this block type and the player's
        // m_20275_ value to the block centre is at most 64.0.
        return player.m_9236_().m_8055_(pos).m_60734_() instanceof SprinklerActivationPullStationBlock
                && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D;
    }

    public ItemStack m_7648_(Player player, int slotIndex) {
        // With no slots there is nothing to move, so the empty stack is always returned.
        return ItemStack.f_41583_;
    }

    public BlockPos getPos() {
        return this.pos;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public int getGroup() {
        return this.group;
    }

    public boolean triggersAlarms() {
        return this.triggersAlarms;
    }
}
