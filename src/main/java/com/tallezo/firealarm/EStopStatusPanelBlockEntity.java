/*
 * Polls the area around a status panel and mirrors onto its ACTIVE flag whether any alarm, link or
 * pull station in its group within range is active.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EStopStatusPanelBlockEntity extends BlockEntity {

    private static final int CHECK_INTERVAL_TICKS = 10;

    /**
     * Starts at 0, so the first tick drops it to -1 and checks at once; after that it counts 10
     * down to 0, giving one check every 10 ticks.
     */
    private int checkCooldown;

    public EStopStatusPanelBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.E_STOP_STATUS_PANEL_BLOCK_ENTITY.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EStopStatusPanelBlockEntity blockEntity) {
        blockEntity.checkCooldown--;
        if (blockEntity.checkCooldown > 0) {
            return;
        }

        blockEntity.checkCooldown = CHECK_INTERVAL_TICKS;

        boolean active = blockEntity.detectsActiveEStopSystem(level, pos);
        if (state.m_61143_(EStopStatusPanelBlock.ACTIVE) != active) {
            // Only a change is written, so a steady result costs no block update.
            level.m_7731_(pos, state.m_61124_(EStopStatusPanelBlock.ACTIVE, active), 3);
        }
    }

    private boolean detectsActiveEStopSystem(Level level, BlockPos origin) {
        int range = FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE);
        // The group comes from this entity's own block state.
        int group = FireAlarmGroups.groupOf(m_58900_());
        BlockPos min = origin.m_7918_(-range, -range, -range);
        BlockPos max = origin.m_7918_(range, range, range);

        // anyMatch stops at the first active device, so an active area is usually scanned less
        // than the full cube.
        return BlockPos.m_121990_(min, max)
            .map(level::m_8055_)
            .filter(state -> FireAlarmGroups.sameGroup(state, group))
            .anyMatch(this::isActiveEStopDevice);
    }

    private boolean isActiveEStopDevice(BlockState state) {
        if (state.m_60734_() instanceof EStopAlarmBlock) {
            return state.m_61143_(EStopAlarmBlock.ACTIVE);
        }

        if (state.m_60734_() instanceof ELinkBlock) {
            // A link counts by ACTIVE alone, whichever power mode it uses.
            return state.m_61143_(ELinkBlock.ACTIVE);
        }

        if (state.m_60734_() instanceof EStopPullStationBlock) {
            return state.m_61143_(EStopPullStationBlock.ACTIVE);
        }

        return false;
    }
}
