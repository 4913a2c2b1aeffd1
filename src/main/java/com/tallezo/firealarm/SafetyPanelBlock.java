/*
 * Wall-mounted control panel block that owns a SafetyPanelBlockEntity and drives the fire system
 * for its group. Using it on the server opens the fire alarm panel menu with the currently
 * triggered sprinklers and plays a click. The static helpers silence or reset the devices in the
 * panel's group, working from the block entity's cached device list (plus indexed power blocks on
 * reset), and stop the related sounds. Each device is re-checked against the group before it
 * changes, and a panel without its block entity yields no entries and no cached devices.
 */
package com.tallezo.firealarm;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class SafetyPanelBlock extends WallSafetyDeviceBlock implements EntityBlock {
    public SafetyPanelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            if (player instanceof ServerPlayer serverPlayer) {
                // Collected once so that the server menu and the client's network data are built
                // from the same list.
                List<TriggeredSprinklerEntry> entries = collectTriggeredSprinklers(level, pos);
                // The same group and the same final false flag go to the server-side menu and to
                // writeNetworkData, so both sides build matching menus.
                NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((containerId, inventory, ignoredPlayer) ->
                                new FireAlarmPanelMenu(containerId, inventory, pos, entries, FireAlarmGroups.groupOf(state), false),
                        Component.m_237113_("Fire Alarm Panel")), buffer -> FireAlarmPanelMenu.writeNetworkData(buffer, pos, entries, FireAlarmGroups.groupOf(state), false));
            }
            // The click plays on any server-side use, whether or not a screen was opened.
            level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.5F, 1.2F);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public static boolean silenceNearbyAlarms(Level level, BlockPos origin) {
        boolean silencedAny = false;
        // The group comes from the panel's own block state, and only devices in that group are
        // touched.
        int group = FireAlarmGroups.groupOf(level.m_8055_(origin));

        for (BlockPos pos : cachedPanelDevices(level, origin, group)) {
            BlockState deviceState = level.m_8055_(pos);
            // Cached positions are read again and re-checked, since the block there may have been
            // replaced or moved to another group.
            if (!FireAlarmGroups.sameGroup(deviceState, group)) {
                continue;
            }
            // Only devices that are active and not yet silenced change, so silencedAny reports
            // whether this call silenced anything new; for example, if every alarm is already
            // silenced it returns false.
            if (deviceState.m_60734_() instanceof FireAlarmDeviceBlock && deviceState.m_61143_(FireAlarmDeviceBlock.ACTIVE)
                    && !deviceState.m_61143_(FireAlarmDeviceBlock.SILENCED)) {
                level.m_7731_(pos, deviceState.m_61124_(FireAlarmDeviceBlock.SILENCED, true), 3);
                silencedAny = true;
            } else if (deviceState.m_60734_() instanceof SpeakerBlock && deviceState.m_61143_(SpeakerBlock.ACTIVE)
                    && !deviceState.m_61143_(SpeakerBlock.SILENCED)) {
                level.m_7731_(pos, deviceState.m_61124_(SpeakerBlock.SILENCED, true), 3);
                silencedAny = true;
            }
        }

        // Sounds are stopped whenever the level is a server level, even if no device changed
        // state.
        if (level instanceof ServerLevel serverLevel) {
            FireAlarmBlockEntity.stopAlarmSound(serverLevel);
            // Speakers stop unless speakersContinueWhenSilenced is set, and panel buzzing stops
            // only when silenceStopsPanelBuzzing is set.
            if (!FireAlarmSettings.boolValue("speakersContinueWhenSilenced", FireAlarmConfig.SPEAKERS_CONTINUE_WHEN_SILENCED)) {
                SpeakerBlockEntity.stopAll(serverLevel);
            }
            if (FireAlarmSettings.boolValue("silenceStopsPanelBuzzing", FireAlarmConfig.SILENCE_STOPS_PANEL_BUZZING)) {
                AlarmSoundSettings.stopPanel(serverLevel);
            }
        }

        return silencedAny;
    }

    public static void resetNearbyDevices(Level level, BlockPos origin) {
        // Sounds stop first and always, unlike silencing, which follows the speaker and buzzing
        // settings.
        if (level instanceof ServerLevel serverLevel) {
            FireAlarmBlockEntity.stopAlarmSound(serverLevel);
            SpeakerBlockEntity.stopAll(serverLevel);
            AlarmSoundSettings.stopPanel(serverLevel);
        }

        int group = FireAlarmGroups.groupOf(level.m_8055_(origin));
        // LinkedHashSet merges the cached devices with the indexed power blocks, dropping
        // duplicates and keeping the cached order first.
        Set<BlockPos> resetPositions = new LinkedHashSet<>(cachedPanelDevices(level, origin, group));
        resetPositions.addAll(FireSystemDeviceIndex.positions(level, origin, group, state -> state.m_60734_() instanceof PowerBlock));
        for (BlockPos pos : resetPositions) {
            BlockState deviceState = level.m_8055_(pos);
            if (!FireAlarmGroups.sameGroup(deviceState, group)) {
                continue;
            }
            if (deviceState.m_60734_() instanceof FireAlarmDeviceBlock) {
                level.m_7731_(pos, deviceState.m_61124_(FireAlarmDeviceBlock.ACTIVE, false)
                        .m_61124_(FireAlarmDeviceBlock.LIT, false)
                        .m_61124_(FireAlarmDeviceBlock.SILENCED, false), 3);
            } else if (deviceState.m_60734_() instanceof SpeakerBlock) {
                level.m_7731_(pos, deviceState.m_61124_(SpeakerBlock.ACTIVE, false)
                        .m_61124_(SpeakerBlock.SILENCED, false), 3);
            } else if (deviceState.m_60734_() instanceof PowerBlock) {
                // A power block that has its entity resets through clearTriggered; one without an
                // entity clears only an active state, followed by m_46672_.
                if (level.m_7702_(pos) instanceof PowerBlockEntity powerBlock) {
                    powerBlock.clearTriggered();
                } else if (deviceState.m_61143_(PowerBlock.ACTIVE)) {
                    level.m_7731_(pos, deviceState.m_61124_(PowerBlock.ACTIVE, false), 3);
                    level.m_46672_(pos, deviceState.m_60734_());
                }
            } else if (deviceState.m_60734_() instanceof PullStationBlock && deviceState.m_60734_() != FireAlarmMod.NOTIFIER_NBG_12L.get()) {
                level.m_7731_(pos, deviceState.m_61124_(PullStationBlock.ACTIVE, false), 3);
                level.m_46672_(pos, deviceState.m_60734_());
            } else if (deviceState.m_60734_() instanceof SprinklerBlock) {
                level.m_7731_(pos, deviceState.m_61124_(SprinklerBlock.ACTIVATED, false), 3);
            } else if (deviceState.m_60734_() instanceof PipedSprinklerBlock) {
                level.m_7731_(pos, deviceState.m_61124_(PipedSprinklerBlock.ACTIVATED, false), 3);
            }
        }

        // After the devices change, the panel clears its acknowledgements and schedules a cache
        // refresh.
        if (level.m_7702_(origin) instanceof SafetyPanelBlockEntity panel) {
            panel.clearAcknowledged();
            panel.refreshCacheSoon();
        }
    }

    /**
     * Returns an empty list when there is no panel block entity at origin.
     */
    public static List<TriggeredSprinklerEntry> collectTriggeredSprinklers(Level level, BlockPos origin) {
        int group = FireAlarmGroups.groupOf(level.m_8055_(origin));
        if (level.m_7702_(origin) instanceof SafetyPanelBlockEntity panel) {
            return panel.collectTriggeredEntries(level, origin, group);
        }
        return List.of();
    }

    /**
     * With no panel entity this is empty, so silencing finds nothing and resetting sees only the
     * indexed power blocks.
     */
    private static List<BlockPos> cachedPanelDevices(Level level, BlockPos origin, int group) {
        if (level.m_7702_(origin) instanceof SafetyPanelBlockEntity panel) {
            return panel.cachedSystemDevices(level, origin, group);
        }
        return List.of();
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SafetyPanelBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server and only for the panel block entity type; the cast in the
        // lambda relies on that type producing a SafetyPanelBlockEntity.
        if (level.f_46443_ || type != FireAlarmMod.FIRE_ALARM_PANEL_BLOCK_ENTITY.get()) {
            return null;
        }
        return (tickerLevel, tickerPos, tickerState, blockEntity) ->
                SafetyPanelBlockEntity.serverTick(tickerLevel, tickerPos, tickerState, (SafetyPanelBlockEntity) blockEntity);
    }
}
