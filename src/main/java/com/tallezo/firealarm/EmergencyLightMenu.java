/*
 * Holds a read-only snapshot of one emergency light's settings for its screen. On the server the
 * values go straight into the constructor, and on the client fromNetwork rebuilds the same menu
 * from the bytes writeNetworkData produced. The menu has no slots and never pushes changes back,
 * because edits travel separately as an EmergencyLightUpdatePacket. m_6875_ keeps the menu open
 * only while an EmergencyLightBlockEntity still sits at the position and the player stays within
 * the 64.0 limit.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class EmergencyLightMenu extends AbstractContainerMenu {
    /**
     * The fields are final, so a setting changed on the light while the screen is open is not
     * reflected here.
     */
    private final BlockPos pos;
    private final int flashIntervalTicks;
    private final boolean requiresRedstone;
    private final boolean enabled;
    private final int group;

    public EmergencyLightMenu(int containerId, Inventory inventory, BlockPos pos, int flashIntervalTicks, boolean requiresRedstone, boolean enabled, int group) {
        super(FireAlarmMod.EMERGENCY_LIGHT_MENU.get(), containerId);
        this.pos = pos;
        this.flashIntervalTicks = flashIntervalTicks;
        this.requiresRedstone = requiresRedstone;
        this.enabled = enabled;
        this.group = group;
    }

    public static EmergencyLightMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // Reads position, interval, redstone flag, enabled flag and group in exactly the order
        // writeNetworkData writes them; reordering either method alone shifts every later value.
        return new EmergencyLightMenu(containerId, inventory, buffer.m_130135_(), buffer.m_130242_(), buffer.readBoolean(), buffer.readBoolean(), buffer.m_130242_());
    }

    public static void writeNetworkData(FriendlyByteBuf buffer, BlockPos pos, int flashIntervalTicks, boolean requiresRedstone, boolean enabled, int group) {
        buffer.m_130064_(pos);
        buffer.m_130130_(flashIntervalTicks);
        buffer.writeBoolean(requiresRedstone);
        buffer.writeBoolean(enabled);
        buffer.m_130130_(group);
    }

    @Override
    public boolean m_6875_(Player player) {
        // The +0.5 offsets measure to the centre of the block; the 64.0 limit is the same one
        // EmergencyLightUpdatePacket checks before accepting changes.
        return player.m_9236_().m_7702_(pos) instanceof EmergencyLightBlockEntity && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // With no slots to move items between, every index returns the f_41583_ stack.
        return ItemStack.f_41583_;
    }

    public BlockPos getPos() {
        return pos;
    }

    public int getFlashIntervalTicks() {
        return flashIntervalTicks;
    }

    public boolean requiresRedstone() {
        return requiresRedstone;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getGroup() {
        return group;
    }
}
