/*
 * Backs a pull station with persistent data for its display name and a sprinkler-alarm flag, a
 * FireSystemDeviceCache filtered by AlarmSystem.activationDevicePredicate(), and an in-memory
 * reset counter. serverTick advances the cache each tick. Only for a RESETTING NotifierNbg12LBlock
 * under nbg12lResetMode 2 does it also count up to nbg12lResetTimeTicks before calling
 * NotifierNbg12LBlock.reset.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PullStationBlockEntity extends BlockEntity {
    private static final String NAME_TAG = "DeviceName";
    private static final String SPRINKLER_ALARM_TAG = "SprinklerActivationTriggersAlarms";
    private final FireSystemDeviceCache systemCache = new FireSystemDeviceCache("Pull station", AlarmSystem.activationDevicePredicate());
    /**
     * Held only in memory and written to no tag; any tick that fails the reset conditions clears
     * it.
     */
    private int resettingTicks;

    public PullStationBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.PULL_STATION_BLOCK_ENTITY.get(), pos, state);
    }

    public String getDeviceName() {
        String name = getPersistentData().m_128461_(NAME_TAG);
        return name.isBlank() ? defaultName() : name;
    }

    /**
     * name must not be null. Blank input removes the key so getDeviceName falls back to
     * defaultName; otherwise at most 64 characters are stored, e.g. a 70-character name keeps its
     * first 64.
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

    public void beginResetting() {
        resettingTicks = 0;
        m_6596_();
    }

    /**
     * Example: with nbg12lResetTimeTicks at 100, reset runs on the 100th consecutive qualifying
     * tick and the count restarts at 0; leaving RESETTING or changing the mode clears the count
     * earlier.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, PullStationBlockEntity pullStation) {
        pullStation.systemCache.tick(level, pos, FireAlarmGroups.groupOf(state));
        if (state.m_60734_() instanceof NotifierNbg12LBlock
                && state.m_61143_(NotifierNbg12LBlock.RESETTING)
                && FireAlarmSettings.intValue("nbg12lResetMode", FireAlarmConfig.NBG_12L_RESET_MODE) == 2) {
            pullStation.resettingTicks++;
            if (pullStation.resettingTicks >= FireAlarmSettings.intValue("nbg12lResetTimeTicks", FireAlarmConfig.NBG_12L_RESET_TIME_TICKS)) {
                NotifierNbg12LBlock.reset(level, pos, state);
                pullStation.resettingTicks = 0;
            }
        } else {
            pullStation.resettingTicks = 0;
        }
    }

    public List<BlockPos> cachedSystemDevices(Level level, BlockPos pos, int group) {
        return systemCache.positions(level, pos, group);
    }

    public void refreshCacheSoon() {
        systemCache.refreshSoon();
    }

    public boolean sprinklerActivationTriggersAlarms() {
        return getPersistentData().m_128471_(SPRINKLER_ALARM_TAG);
    }

    public void setSprinklerActivationTriggersAlarms(boolean value) {
        getPersistentData().m_128379_(SPRINKLER_ALARM_TAG, value);
        m_6596_();
    }

    public boolean toggleSprinklerActivationTriggersAlarms() {
        boolean next = !sprinklerActivationTriggersAlarms();
        setSprinklerActivationTriggersAlarms(next);
        return next;
    }

    /**
     * Joins the three components of f_58858_ with spaces after the prefix, e.g. components 10, 64
     * and -3 give "Pull Station 10 64 -3".
     */
    private String defaultName() {
        return "Pull Station " + f_58858_.m_123341_() + " " + f_58858_.m_123342_() + " " + f_58858_.m_123343_();
    }
}
