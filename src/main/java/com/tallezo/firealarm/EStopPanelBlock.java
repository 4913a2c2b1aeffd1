/*
 * Reset panel for the e-stop system. A normal press first silences every active, unsilenced alarm
 * in the panel's group within the system range; if there was none, the same press resets alarms,
 * pull stations and links in that group to idle. A sounding system therefore takes two presses,
 * one to silence and one to reset. Both scans walk the whole cube around the panel; sneaking opens
 * the group screen instead.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class EStopPanelBlock extends WallSafetyDeviceBlock {

    public EStopPanelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (player.m_6144_()) {
            if (player instanceof ServerPlayer serverPlayer) {
                FireAlarmGroups.openGroupScreen(serverPlayer, level, pos, "E-Stop Panel");
            }
            // Sneaking always consumes the interaction without touching any device.
            return InteractionResult.CONSUME;
        }

        boolean silencedAny = silenceNearbyEStopAlarms(level, pos);
        if (!silencedAny) {
            resetNearbyEStopDevices(level, pos);
        }

        // Pitch tells the outcome: 1.1 after silencing, 1.4 after a reset.
        level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.5F, silencedAny ? 1.1F : 1.4F);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    private boolean silenceNearbyEStopAlarms(Level level, BlockPos origin) {
        // Array holder because the lambda below cannot assign a local variable.
        boolean[] silencedAny = {false};
        int range = FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE);
        // The group is taken from the panel's own state at origin.
        int group = FireAlarmGroups.groupOf(level.m_8055_(origin));

        // The cube has (2 * range + 1)^3 positions, so range 16 means 35937 state reads per scan.
        BlockPos.m_121990_(origin.m_7918_(-range, -range, -range), origin.m_7918_(range, range, range)).forEach(pos -> {
            BlockState state = level.m_8055_(pos);
            if (!FireAlarmGroups.sameGroup(state, group)) {
                return;
            }
            if (!(state.m_60734_() instanceof EStopAlarmBlock) || !state.m_61143_(EStopAlarmBlock.ACTIVE) || state.m_61143_(EStopAlarmBlock.SILENCED)) {
                return;
            }

            // Only SILENCED changes; ACTIVE stays true, and the alarm's block entity clears LIT
            // and stops the sound on its next tick.
            level.m_7731_(pos, state.m_61124_(EStopAlarmBlock.SILENCED, true), 3);
            silencedAny[0] = true;
        });

        return silencedAny[0];
    }

    private void resetNearbyEStopDevices(Level level, BlockPos origin) {
        int range = FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE);
        int group = FireAlarmGroups.groupOf(level.m_8055_(origin));
        BlockPos.m_121990_(origin.m_7918_(-range, -range, -range), origin.m_7918_(range, range, range)).forEach(pos -> {
            BlockState state = level.m_8055_(pos);
            if (!FireAlarmGroups.sameGroup(state, group)) {
                return;
            }
            if (state.m_60734_() instanceof EStopAlarmBlock) {
                // Every matching device is written whether or not it was already idle.
                level.m_7731_(pos, state
                    .m_61124_(EStopAlarmBlock.ACTIVE, false)
                    .m_61124_(EStopAlarmBlock.LIT, false)
                    .m_61124_(EStopAlarmBlock.SILENCED, false), 3);
            } else if (state.m_60734_() instanceof EStopPullStationBlock) {
                level.m_7731_(pos, state.m_61124_(EStopPullStationBlock.ACTIVE, false), 3);
                // Pull stations and links get level.m_46672_ for their block after the ACTIVE
                // change, as EStopIndexActivation does for links.
                level.m_46672_(pos, state.m_60734_());
            } else if (state.m_60734_() instanceof ELinkBlock) {
                level.m_7731_(pos, state.m_61124_(ELinkBlock.ACTIVE, false), 3);
                level.m_46672_(pos, state.m_60734_());
            }
        });
    }
}
