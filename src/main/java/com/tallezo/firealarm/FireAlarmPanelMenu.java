/*
 * Carries a fire alarm panel's state from the server to the client: the panel position, the
 * triggered device list, a group number and an emergency flag. writeNetworkData puts these fields
 * into a buffer, and fromNetwork reads them back in the same order to build the client-side menu,
 * so the two methods must change together. The menu has no slots and only exposes the values to
 * the screen. Its validity check ties it to a panel block still standing at the stored position
 * and a player close to it.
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

public class FireAlarmPanelMenu extends AbstractContainerMenu {
    private final BlockPos panelPos;
    private final List<TriggeredSprinklerEntry> triggeredDevices;
    private final int group;
    private final boolean emergencyMode;

    public FireAlarmPanelMenu(int containerId, Inventory inventory, BlockPos panelPos, List<TriggeredSprinklerEntry> triggeredDevices, int group, boolean emergencyMode) {
        super(FireAlarmMod.FIRE_ALARM_PANEL_MENU.get(), containerId);
        this.panelPos = panelPos;
        // List.copyOf stores an unmodifiable copy, so later changes to the caller's list do not
        // reach the screen, and a null element makes the constructor throw.
        this.triggeredDevices = List.copyOf(triggeredDevices);
        this.group = group;
        this.emergencyMode = emergencyMode;
    }

    public static FireAlarmPanelMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        BlockPos panelPos = buffer.m_130135_();
        // Entry count written by writeNetworkData; each entry then reads its own fields from the
        // buffer in turn.
        int count = buffer.m_130242_();
        List<TriggeredSprinklerEntry> entries = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            entries.add(TriggeredSprinklerEntry.read(buffer));
        }
        // Java evaluates arguments left to right, so the group is read only after every entry and
        // the boolean is read last, matching the write order.
        return new FireAlarmPanelMenu(containerId, inventory, panelPos, entries, buffer.m_130242_(), buffer.readBoolean());
    }

    public static void writeNetworkData(FriendlyByteBuf buffer, BlockPos panelPos, List<TriggeredSprinklerEntry> entries, int group, boolean emergencyMode) {
        buffer.m_130064_(panelPos);
        buffer.m_130130_(entries.size());
        entries.forEach(entry -> entry.write(buffer));
        buffer.m_130130_(group);
        buffer.writeBoolean(emergencyMode);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Both conditions must hold: the block at panelPos is one of the two panel types, and the
        // player's distance measure to the block's centre (each coordinate plus 0.5) is at most
        // 64. Breaking the panel or walking away makes the menu invalid.
        return (player.m_9236_().m_8055_(panelPos).m_60734_() instanceof SafetyPanelBlock
                || player.m_9236_().m_8055_(panelPos).m_60734_() instanceof EmergencyAlertPanelBlock)
                && player.m_20275_(panelPos.m_123341_() + 0.5D, panelPos.m_123342_() + 0.5D, panelPos.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public BlockPos getPanelPos() {
        return panelPos;
    }

    public List<TriggeredSprinklerEntry> getTriggeredDevices() {
        return triggeredDevices;
    }

    public int getGroup() {
        return group;
    }

    public boolean isEmergencyMode() {
        return emergencyMode;
    }
}
