/*
 * Carries a fixed snapshot of an entity detector's settings for its screen. The server fills it
 * directly from the block entity in m_7208_, and the client rebuilds it in fromNetwork from the
 * bytes EntityDetectorBlockEntity.writeMenuData wrote. It holds no slots and sends nothing back.
 * m_6875_ keeps it open only while a detector block entity is still at the position and the player
 * stays within the 64.0 limit.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class EntityDetectorMenu extends AbstractContainerMenu {
    /**
     * All fields are final, so changes made to the detector while the screen is open do not show
     * here.
     */
    private final BlockPos detectorPos;
    private final String targetEntityId;
    private final int allowedAmount;
    private final String deviceName;
    private final int group;

    public EntityDetectorMenu(int containerId, Inventory inventory, BlockPos detectorPos, String targetEntityId, int allowedAmount, String deviceName, int group) {
        super(FireAlarmMod.ENTITY_DETECTOR_MENU.get(), containerId);
        this.detectorPos = detectorPos;
        this.targetEntityId = targetEntityId;
        this.allowedAmount = allowedAmount;
        this.deviceName = deviceName;
        this.group = group;
    }

    public static EntityDetectorMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // Reading into locals, one per line, keeps the decode order visibly matching
        // writeMenuData: position, target id, amount, name, then group.
        BlockPos detectorPos = buffer.m_130135_();
        String targetEntityId = buffer.m_130277_();
        int allowedAmount = buffer.m_130242_();
        String deviceName = buffer.m_130277_();
        return new EntityDetectorMenu(containerId, inventory, detectorPos, targetEntityId, allowedAmount, deviceName, buffer.m_130242_());
    }

    @Override
    public boolean m_6875_(Player player) {
        // The +0.5 offsets measure to the centre of the block, using the same 64.0 limit as the
        // emergency light menu.
        return player.m_9236_().m_7702_(this.detectorPos) instanceof EntityDetectorBlockEntity
            && player.m_20275_(
                this.detectorPos.m_123341_() + 0.5D,
                this.detectorPos.m_123342_() + 0.5D,
                this.detectorPos.m_123343_() + 0.5D
            ) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // With no slots, every index returns the f_41583_ stack.
        return ItemStack.f_41583_;
    }

    public BlockPos getDetectorPos() {
        return this.detectorPos;
    }

    public String getTargetEntityId() {
        return this.targetEntityId;
    }

    public int getAllowedAmount() {
        return this.allowedAmount;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public int getGroup() {
        return this.group;
    }
}
