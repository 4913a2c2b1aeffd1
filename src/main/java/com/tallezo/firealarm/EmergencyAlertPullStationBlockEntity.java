/*
 * Block entity of a pull station that stores its display name and keeps a device cache for its
 * group. The name lives in the entity's persistent data tag and falls back to a coordinate-based
 * name when unset. The block's server ticker advances the cache each tick.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EmergencyAlertPullStationBlockEntity extends BlockEntity {
    private static final String NAME_TAG = "DeviceName";
    private final FireSystemDeviceCache systemCache = new FireSystemDeviceCache(
            "Emergency pull station",
            EmergencyAlertSystem.activationDevicePredicate()
    );

    public EmergencyAlertPullStationBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.EMERGENCY_ALERT_PULL_STATION_BLOCK_ENTITY.get(), pos, state);
    }

    public String getDeviceName() {
        String value = getPersistentData().m_128461_(NAME_TAG);
        // A missing tag reads as an empty string, so both a missing and a blank value fall back to
        // defaultName.
        return value.isBlank() ? defaultName() : value;
    }

    public void setDeviceName(String name) {
        // Input is trimmed and then cut to at most 64 characters. All-blank input removes the tag,
        // so the default name comes back.
        String cleaned = name.trim();
        if (cleaned.isBlank()) {
            getPersistentData().m_128473_(NAME_TAG);
        } else {
            getPersistentData().m_128359_(NAME_TAG, cleaned.substring(0, Math.min(cleaned.length(), 64)));
        }
        // Marks the entity as changed so the new name is saved with the chunk.
        this.m_6596_();
    }

    public static void serverTick(@SuppressWarnings("null") Level level, @SuppressWarnings("null") BlockPos pos, @SuppressWarnings("null") BlockState state, EmergencyAlertPullStationBlockEntity pullStation) {
        pullStation.systemCache.tick(level, pos, FireAlarmGroups.groupOf(state));
    }

    public List<BlockPos> cachedSystemDevices(@SuppressWarnings("null") Level level, @SuppressWarnings("null") BlockPos origin, int group) {
        return systemCache.positions(level, origin, group);
    }

    public void refreshCacheSoon() {
        systemCache.refreshSoon();
    }

    private String defaultName() {
        // At position (10, 64, -3) this gives "Emergency Pull Station 10 64 -3".
        return "Emergency Pull Station " + this.f_58858_.m_123341_() + " " + this.f_58858_.m_123342_() + " " + this.f_58858_.m_123343_();
    }
}
