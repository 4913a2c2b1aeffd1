/*
 * Container menu with no item slots that carries a device's position, current name, type label and
 * group to the naming screen. It is built on the client from a network buffer and on the server
 * from the same values. It stays open only while the player is near a supported device.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class SprinklerNameMenu extends AbstractContainerMenu {
    private final BlockPos sprinklerPos;
    private final String sprinklerName;
    private final String deviceType;
    private final int group;

    public SprinklerNameMenu(int containerId, Inventory inventory, BlockPos sprinklerPos, String sprinklerName, String deviceType, int group) {
        super(FireAlarmMod.SPRINKLER_NAME_MENU.get(), containerId);
        this.sprinklerPos = sprinklerPos;
        this.sprinklerName = sprinklerName;
        this.deviceType = deviceType;
        this.group = group;
    }

    public static SprinklerNameMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // Reads the position, name, device type and then group; the sender must write the fields
        // in exactly this order or every value after the first mismatch shifts.
        return new SprinklerNameMenu(containerId, inventory, buffer.m_130135_(), buffer.m_130277_(), buffer.m_130277_(), buffer.m_130242_());
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid only within 64.0 of the block centre as measured by m_20275_, and only while one
        // of nine device block entity types sits at the position; any other block there closes the
        // menu.
        return player.m_20275_(sprinklerPos.m_123341_() + 0.5, sprinklerPos.m_123342_() + 0.5, sprinklerPos.m_123343_() + 0.5) <= 64.0
                && (player.m_9236_().m_7702_(sprinklerPos) instanceof SprinklerBlockEntity
                || player.m_9236_().m_7702_(sprinklerPos) instanceof PipedSprinklerBlockEntity
                || player.m_9236_().m_7702_(sprinklerPos) instanceof SmokeDetectorBlockEntity
                || player.m_9236_().m_7702_(sprinklerPos) instanceof HeatDetectorBlockEntity
                || player.m_9236_().m_7702_(sprinklerPos) instanceof PullStationBlockEntity
                || player.m_9236_().m_7702_(sprinklerPos) instanceof EmergencyAlertPullStationBlockEntity
                || player.m_9236_().m_7702_(sprinklerPos) instanceof EmergencyAlertAlarmBlockEntity
                || player.m_9236_().m_7702_(sprinklerPos) instanceof CameraBlockEntity
                || player.m_9236_().m_7702_(sprinklerPos) instanceof CameraViewerBlockEntity);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public BlockPos getSprinklerPos() {
        return sprinklerPos;
    }

    public String getSprinklerName() {
        return sprinklerName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getGroup() {
        return group;
    }
}
