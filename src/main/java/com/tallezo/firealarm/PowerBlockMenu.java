/*
 * Carries a snapshot of one power block's position, group and settings to the settings screen. It
 * has no item slots; the screen reads the getters only to fill its controls and as fallbacks when
 * a tick box is left blank.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class PowerBlockMenu extends AbstractContainerMenu {
    /**
     * All fields are final: the snapshot is taken when the menu opens and is not refreshed while
     * it stays open.
     */
    private final BlockPos pos;
    private final int group;
    private final int triggerMode;
    private final boolean removePowerMode;
    private final boolean intervalEnabled;
    private final int ticksOn;
    private final int ticksOff;

    public PowerBlockMenu(int containerId, Inventory inventory, BlockPos pos, int group, int triggerMode,
        boolean removePowerMode, boolean intervalEnabled, int ticksOn, int ticksOff) {
        super(FireAlarmMod.POWER_BLOCK_MENU.get(), containerId);
        this.pos = pos;
        this.group = group;
        this.triggerMode = triggerMode;
        this.removePowerMode = removePowerMode;
        this.intervalEnabled = intervalEnabled;
        this.ticksOn = ticksOn;
        this.ticksOff = ticksOff;
    }

    public static PowerBlockMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // Reads position, group, trigger mode, the two flags, ticks on and ticks off in that
        // order, so the opening buffer must be written in the same order, with varints for the
        // ints.
        return new PowerBlockMenu(containerId, inventory, buffer.m_130135_(), buffer.m_130242_(),
            buffer.m_130242_(), buffer.readBoolean(), buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_());
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays open only while the position still holds a PowerBlock and the player is
        // within squared distance 64, that is 8 blocks, of its centre.
        return player.m_9236_().m_8055_(pos).m_60734_() instanceof PowerBlock
            && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // With no slots, shift-clicking moves nothing.
        return ItemStack.f_41583_;
    }

    public BlockPos getPos() {
        return pos;
    }

    public int getGroup() {
        return group;
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    public boolean isRemovePowerMode() {
        return removePowerMode;
    }

    public boolean isIntervalEnabled() {
        return intervalEnabled;
    }

    public int getTicksOn() {
        return ticksOn;
    }

    public int getTicksOff() {
        return ticksOff;
    }
}
