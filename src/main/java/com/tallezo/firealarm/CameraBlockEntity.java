/*
 * Stores a camera's display name and the game time of its first server tick, keeping both in the
 * Forge persistent data and copying them into the block entity's own save tag. Each server tick
 * stamps the placement time once and registers the position with FireSystemDeviceIndex.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CameraBlockEntity extends BlockEntity {
    private static final String NAME_TAG = "DeviceName";
    private static final String PLACED_AT_TAG = "PlacedAt";

    public CameraBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.CAMERA_BLOCK_ENTITY.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CameraBlockEntity camera) {
        camera.ensurePlacementOrder(level);
        FireSystemDeviceIndex.register(level, pos);
    }

    /**
     * Falls back to a position-based name such as "Camera 10 64 -5" when no name is stored.
     */
    public String getDeviceName() {
        String name = getPersistentData().m_128461_(NAME_TAG);
        return name.isBlank() ? defaultName() : name;
    }

    /**
     * Trims the input. A blank result removes the stored name so the default returns, and longer
     * names are cut to 64 characters.
     */
    public void setDeviceName(String name) {
        String trimmed = name.trim();
        if (trimmed.isBlank()) {
            getPersistentData().m_128473_(NAME_TAG);
        } else {
            getPersistentData().m_128359_(NAME_TAG, trimmed.substring(0, Math.min(trimmed.length(), 64)));
        }
        m_6596_();
    }

    /**
     * Cameras that have not ticked yet report Long.MAX_VALUE, so they sort after every stamped
     * camera.
     */
    public long getPlacementOrder() {
        return getPersistentData().m_128441_(PLACED_AT_TAG)
            ? getPersistentData().m_128454_(PLACED_AT_TAG)
            : Long.MAX_VALUE;
    }

    /**
     * Only the first call writes a value; later ticks leave it unchanged.
     */
    private void ensurePlacementOrder(Level level) {
        if (getPersistentData().m_128441_(PLACED_AT_TAG)) {
            return;
        }
        getPersistentData().m_128356_(PLACED_AT_TAG, level.m_46467_());
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        String name = getPersistentData().m_128461_(NAME_TAG);
        if (!name.isBlank()) {
            tag.m_128359_(NAME_TAG, name);
        }
        if (getPersistentData().m_128441_(PLACED_AT_TAG)) {
            tag.m_128356_(PLACED_AT_TAG, getPersistentData().m_128454_(PLACED_AT_TAG));
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_(NAME_TAG)) {
            getPersistentData().m_128359_(NAME_TAG, tag.m_128461_(NAME_TAG));
        } else {
            getPersistentData().m_128473_(NAME_TAG);
        }
        if (tag.m_128441_(PLACED_AT_TAG)) {
            getPersistentData().m_128356_(PLACED_AT_TAG, tag.m_128454_(PLACED_AT_TAG));
        } else {
            getPersistentData().m_128473_(PLACED_AT_TAG);
        }
    }

    private String defaultName() {
        return "Camera " + f_58858_.m_123341_() + " " + f_58858_.m_123342_() + " " + f_58858_.m_123343_();
    }
}
