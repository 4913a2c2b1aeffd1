/*
 * Shared static record, per dimension, of device positions and the game time each was last
 * registered, which lets FireSystemDeviceCache find devices without scanning blocks. Cache ticks
 * call register on the server side. positions filters the entries by cube range, loaded state,
 * group and the caller's predicate, and evicts any entry not refreshed within 200 ticks as it
 * goes.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class FireSystemDeviceIndex {
    /**
     * An entry not registered again for more than 200 ticks is removed on the next positions call
     * for its level.
     */
    private static final long STALE_AFTER_TICKS = 200L;
    private static final Map<ResourceKey<Level>, Map<Long, Long>> DEVICES_BY_LEVEL = new HashMap<>();

    private FireSystemDeviceIndex() {
    }

    public static void register(Level level, BlockPos pos) {
        // Client levels are never recorded.
        if (level.f_46443_) {
            return;
        }
        // A repeat registration at the same position overwrites its timestamp rather than adding
        // an entry.
        DEVICES_BY_LEVEL.computeIfAbsent(level.m_46472_(), ignored -> new HashMap<>())
                .put(pos.m_121878_(), level.m_46467_());
    }

    public static List<BlockPos> positions(Level level, BlockPos origin, int group, Predicate<BlockState> acceptedDevice) {
        Map<Long, Long> devices = DEVICES_BY_LEVEL.get(level.m_46472_());
        if (devices == null || devices.isEmpty()) {
            return List.of();
        }

        int range = FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE);
        long gameTime = level.m_46467_();
        List<BlockPos> positions = new ArrayList<>();
        Iterator<Map.Entry<Long, Long>> iterator = devices.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Long> entry = iterator.next();
            // Eviction happens during the query through the iterator. For example, an entry
            // registered at 1000 and read at 1201 is dropped.
            if (gameTime - entry.getValue() > STALE_AFTER_TICKS) {
                iterator.remove();
                continue;
            }
            BlockPos pos = BlockPos.m_122022_(entry.getKey());
            if (!isInSystemRange(origin, pos, range) || !level.m_46749_(pos)) {
                continue;
            }
            BlockState state = level.m_8055_(pos);
            if (FireAlarmGroups.sameGroup(state, group) && acceptedDevice.test(state)) {
                positions.add(pos);
            }
        }
        return positions;
    }

    private static boolean isInSystemRange(BlockPos origin, BlockPos pos, int range) {
        // A cube test on each axis, matching the cube scanned by FireSystemDeviceCache.
        return Math.abs(pos.m_123341_() - origin.m_123341_()) <= range
                && Math.abs(pos.m_123342_() - origin.m_123342_()) <= range
                && Math.abs(pos.m_123343_() - origin.m_123343_()) <= range;
    }
}
