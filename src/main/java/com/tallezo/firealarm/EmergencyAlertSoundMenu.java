/*
 * Slotless container menu that carries an emergency alarm's sound settings from server to client.
 * The server writes the alarm position, sound index, siren flag, group and device name with
 * writeNetworkData. The client rebuilds the menu through fromNetwork, which must read the same
 * fields with the same types in the same order. The menu only holds these values and exposes them
 * through getters.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class EmergencyAlertSoundMenu extends AbstractContainerMenu {
    private final BlockPos alarmPos;
    private final int soundIndex;
    private final boolean sirenMode;
    private final int group;
    private final String deviceName;

    public EmergencyAlertSoundMenu(int containerId, Inventory inventory, BlockPos alarmPos, int soundIndex, boolean sirenMode, int group, String deviceName) {
        super(FireAlarmMod.EMERGENCY_ALERT_SOUND_MENU.get(), containerId);
        this.alarmPos = alarmPos;
        this.soundIndex = soundIndex;
        this.sirenMode = sirenMode;
        this.group = group;
        this.deviceName = deviceName;
    }

    /**
     * Reads position, var-int sound index, boolean, var-int group and string, matching
     * writeNetworkData field for field. Changing the order or a type on one side alone breaks
     * decoding.
     */
    public static EmergencyAlertSoundMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        return new EmergencyAlertSoundMenu(
                containerId,
                inventory,
                buffer.m_130135_(),
                buffer.m_130242_(),
                buffer.readBoolean(),
                buffer.m_130242_(),
                buffer.m_130277_()
        );
    }

    public static void writeNetworkData(FriendlyByteBuf buffer, BlockPos alarmPos, int soundIndex, boolean sirenMode, int group, String deviceName) {
        buffer.m_130064_(alarmPos);
        buffer.m_130130_(soundIndex);
        buffer.writeBoolean(sirenMode);
        buffer.m_130130_(group);
        buffer.m_130070_(deviceName);
    }

    @Override
    @SuppressWarnings("null")
    public boolean m_6875_(Player player) {
        // The menu stays open only while an alarm entity still sits at the position and the player
        // is within 8 blocks of its centre. A squared distance of exactly 64, which is 8 blocks,
        // still passes.
        return player.m_9236_().m_7702_(alarmPos) instanceof EmergencyAlertAlarmBlockEntity
                && player.m_20275_(alarmPos.m_123341_() + 0.5D, alarmPos.m_123342_() + 0.5D, alarmPos.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The menu has no slots, so a shift-click moves nothing and always returns the empty
        // stack.
        return ItemStack.f_41583_;
    }

    public BlockPos getAlarmPos() {
        return alarmPos;
    }

    public int getSoundIndex() {
        return soundIndex;
    }

    public boolean isSirenMode() {
        return sirenMode;
    }

    public int getGroup() {
        return group;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
