/*
 * Carries one alarm block's sound settings from the server to the client: its position, selected
 * sound index, whether it plays sound, and its group. writeNetworkData writes these four values
 * and fromNetwork reads them back in the same order, so the two must change together. The menu has
 * no slots, and its validity check ties it to a FireAlarmBlockEntity at the stored position with
 * the player near it.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class FireAlarmSoundMenu extends AbstractContainerMenu {
    private final BlockPos alarmPos;
    private final int soundIndex;
    private final boolean playsSound;
    private final int group;

    public FireAlarmSoundMenu(int containerId, Inventory inventory, BlockPos alarmPos, int soundIndex, boolean playsSound, int group) {
        super(FireAlarmMod.FIRE_ALARM_SOUND_MENU.get(), containerId);
        this.alarmPos = alarmPos;
        this.soundIndex = soundIndex;
        this.playsSound = playsSound;
        this.group = group;
    }

    public static FireAlarmSoundMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // Arguments are evaluated left to right, so the reads run position, sound index, flag,
        // group, which is the write order in writeNetworkData.
        return new FireAlarmSoundMenu(containerId, inventory, buffer.m_130135_(), buffer.m_130242_(), buffer.readBoolean(), buffer.m_130242_());
    }

    public static void writeNetworkData(FriendlyByteBuf buffer, BlockPos alarmPos, int soundIndex, boolean playsSound, int group) {
        buffer.m_130064_(alarmPos);
        buffer.m_130130_(soundIndex);
        buffer.writeBoolean(playsSound);
        buffer.m_130130_(group);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid only while the object m_7702_ returns for alarmPos is a FireAlarmBlockEntity and
        // the player's distance measure to the block centre is at most 64.
        return player.m_9236_().m_7702_(alarmPos) instanceof FireAlarmBlockEntity
                && player.m_20275_(alarmPos.m_123341_() + 0.5D, alarmPos.m_123342_() + 0.5D, alarmPos.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public BlockPos getAlarmPos() {
        return alarmPos;
    }

    public int getSoundIndex() {
        return soundIndex;
    }

    public boolean playsSound() {
        return playsSound;
    }

    public int getGroup() {
        return group;
    }
}
