/*
 * Backs the password prompt shown before a protected viewer opens. It carries the viewer position,
 * name, group and whether the prompt leads to the settings menu or to the camera view. fromNetwork
 * reads these in that order. CameraViewerPasswordPacket carries a flag of the same name, and its
 * handler opens the settings menu when the flag is true and the camera view otherwise.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class CameraViewerPasswordMenu extends AbstractContainerMenu {
    private final BlockPos viewerPos;
    private final String viewerName;
    private final int group;
    /**
     * True when the prompt guards the settings menu, false when it guards the camera view.
     */
    private final boolean configAccess;

    public CameraViewerPasswordMenu(int containerId, Inventory inventory, BlockPos viewerPos, String viewerName, int group, boolean configAccess) {
        super(FireAlarmMod.CAMERA_VIEWER_PASSWORD_MENU.get(), containerId);
        this.viewerPos = viewerPos;
        this.viewerName = viewerName;
        this.group = group;
        this.configAccess = configAccess;
    }

    public static CameraViewerPasswordMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // Reads in the order position, name, group, flag; the writer must match this order.
        return new CameraViewerPasswordMenu(containerId, inventory, buffer.m_130135_(), buffer.m_130277_(), buffer.m_130242_(), buffer.readBoolean());
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid only within 64.0 of the block centre and while a camera viewer block entity
        // remains at the position.
        return player.m_20275_(viewerPos.m_123341_() + 0.5D, viewerPos.m_123342_() + 0.5D, viewerPos.m_123343_() + 0.5D) <= 64.0D
            && player.m_9236_().m_7702_(viewerPos) instanceof CameraViewerBlockEntity;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public BlockPos getViewerPos() {
        return viewerPos;
    }

    public String getViewerName() {
        return viewerName;
    }

    public int getGroup() {
        return group;
    }

    public boolean isConfigAccess() {
        return configAccess;
    }
}
