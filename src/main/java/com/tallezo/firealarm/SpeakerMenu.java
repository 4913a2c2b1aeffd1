/*
 * A slotless container menu that holds the speaker position, alert and group for the speaker
 * screen; the server builds it from the block state and the client rebuilds it from the opening
 * buffer.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class SpeakerMenu extends AbstractContainerMenu {
    private final BlockPos speakerPos;
    private final int alert;
    private final int group;

    public SpeakerMenu(int containerId, Inventory inventory, BlockPos speakerPos, int alert, int group) {
        super(FireAlarmMod.SPEAKER_MENU.get(), containerId);
        this.speakerPos = speakerPos;
        this.alert = alert;
        this.group = group;
    }

    public static SpeakerMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the reads follow the write order: position,
        // alert, group.
        return new SpeakerMenu(containerId, inventory, buffer.m_130135_(), buffer.m_130242_(), buffer.m_130242_());
    }

    @Override
    public boolean m_6875_(Player player) {
        // Stays open only while a speaker block entity remains at the position and the player is
        // within 8 blocks (64 squared) of its centre.
        return player.m_9236_().m_7702_(speakerPos) instanceof SpeakerBlockEntity
                && player.m_20275_(speakerPos.m_123341_() + 0.5D, speakerPos.m_123342_() + 0.5D, speakerPos.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The menu has no slots, so shift-click never moves anything.
        return ItemStack.f_41583_;
    }

    public BlockPos getSpeakerPos() {
        return this.speakerPos;
    }

    public int getAlert() {
        return this.alert;
    }

    public int getGroup() {
        return this.group;
    }
}
