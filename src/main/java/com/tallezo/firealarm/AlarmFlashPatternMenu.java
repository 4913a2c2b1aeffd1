/*
 * Holds what the flash pattern screen needs: the panel position, its group number, an emergency
 * flag and the list of alarm entries. The server sends this with writeNetworkData, and the client
 * rebuilds the menu through fromNetwork, which reads the same fields in the same order. The menu
 * adds no slots, and its validity check ties it to the panel block still standing and the player
 * staying close.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class AlarmFlashPatternMenu extends AbstractContainerMenu {
    private final BlockPos panelPos;
    private final int group;
    private final boolean emergencyMode;
    private final List<AlarmFlashPatternEntry> entries;

    public AlarmFlashPatternMenu(int containerId, Inventory playerInventory, BlockPos panelPos, int group,
            boolean emergencyMode, List<AlarmFlashPatternEntry> entries) {
        super(FireAlarmMod.ALARM_FLASH_PATTERN_MENU.get(), containerId);
        this.panelPos = panelPos;
        this.group = group;
        this.emergencyMode = emergencyMode;
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list don't
        // reach the menu.
        this.entries = List.copyOf(entries);
    }

    public static AlarmFlashPatternMenu fromNetwork(int containerId, Inventory playerInventory, FriendlyByteBuf buffer) {
        BlockPos panelPos = buffer.m_130135_();
        int group = buffer.m_130242_();
        boolean emergencyMode = buffer.readBoolean();
        // The entry count comes first so the loop knows how many entries follow. A count of zero
        // gives an empty list, which the screen shows as its empty-group message.
        int entryCount = buffer.m_130242_();
        List<AlarmFlashPatternEntry> entries = new ArrayList<>();

        for (int i = 0; i < entryCount; i++) {
            entries.add(AlarmFlashPatternEntry.read(buffer));
        }

        return new AlarmFlashPatternMenu(containerId, playerInventory, panelPos, group, emergencyMode, entries);
    }

    public static void writeNetworkData(FriendlyByteBuf buffer, BlockPos panelPos, int group,
            boolean emergencyMode, List<AlarmFlashPatternEntry> entries) {
        buffer.m_130064_(panelPos);
        buffer.m_130130_(group);
        buffer.writeBoolean(emergencyMode);
        // The size is written before the entries because fromNetwork relies on it to stop reading.
        buffer.m_130130_(entries.size());
        entries.forEach(entry -> entry.write(buffer));
    }

    /**
     * Closes the menu once the block at panelPos is no longer one of the two panel types, or once
     * the player's squared distance to the block centre goes above 64, which is 8 blocks.
     */
    public boolean m_6875_(Player player) {
        return (player.m_9236_().m_8055_(this.panelPos).m_60734_() instanceof SafetyPanelBlock
                || player.m_9236_().m_8055_(this.panelPos).m_60734_() instanceof EmergencyAlertPanelBlock)
                && player.m_20275_(this.panelPos.m_123341_() + 0.5D, this.panelPos.m_123342_() + 0.5D, this.panelPos.m_123343_() + 0.5D) <= 64.0D;
    }

    /**
     * The constructor adds no slots, so shift-clicking has nothing to move and always returns the
     * empty stack.
     */
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public BlockPos getPanelPos() {
        return this.panelPos;
    }

    public int getGroup() {
        return this.group;
    }

    public boolean isEmergencyMode() {
        return this.emergencyMode;
    }

    /**
     * Returns the unmodifiable copy; the screen copies it into its own list before changing
     * anything.
     */
    public List<AlarmFlashPatternEntry> getEntries() {
        return this.entries;
    }
}
