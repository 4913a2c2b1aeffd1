/*
 * Per-tick driver for an alarm: keeps it in the index, blinks LIT and repeats the alarm sound
 * while active, and stops the sound once when it becomes silenced.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EStopAlarmBlockEntity extends BlockEntity {

    private int flashTick;
    private int soundTick;
    private boolean wasActive;
    private boolean wasSilenced;

    public EStopAlarmBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.E_STOP_ALARM_BLOCK_ENTITY.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EStopAlarmBlockEntity blockEntity) {
        // Called every tick, so the alarm stays in the shared index; the set ignores repeats.
        EStopIndexActivation.register(level, pos);

        if (!state.m_61143_(EStopAlarmBlock.ACTIVE) || state.m_61143_(EStopAlarmBlock.SILENCED)) {
            // Counters reset so the next activation starts lit and plays the sound on its first
            // tick.
            blockEntity.flashTick = 0;
            blockEntity.soundTick = 0;
            blockEntity.wasActive = false;

            if (state.m_61143_(EStopAlarmBlock.LIT)) {
                level.m_7731_(pos, state.m_61124_(EStopAlarmBlock.LIT, false), 3);
            }

            // wasSilenced limits stopEStop to the first tick after SILENCED turns on.
            if (state.m_61143_(EStopAlarmBlock.SILENCED) && !blockEntity.wasSilenced && level instanceof ServerLevel serverLevel) {
                AlarmSoundSettings.stopEStop(serverLevel);
            }
            blockEntity.wasSilenced = state.m_61143_(EStopAlarmBlock.SILENCED);
            return;
        }

        if (!blockEntity.wasActive || blockEntity.soundTick == 0) {
            AlarmSoundSettings.playEStop(level, pos);
        }

        boolean shouldBeLit = (blockEntity.flashTick / EStopAlarmBlock.FLASH_TICKS) % 2 == 0;
        if (state.m_61143_(EStopAlarmBlock.LIT) != shouldBeLit) {
            level.m_7731_(pos, state.m_61124_(EStopAlarmBlock.LIT, shouldBeLit), 3);
        }

        blockEntity.flashTick++;
        // eStopIntervalTicks() must be positive; with 40 the sound replays each time soundTick
        // wraps to 0, every 40 ticks.
        blockEntity.soundTick = (blockEntity.soundTick + 1) % AlarmSoundSettings.eStopIntervalTicks();
        blockEntity.wasActive = true;
        // Cleared so a later silence calls stopEStop again.
        blockEntity.wasSilenced = false;
    }
}
