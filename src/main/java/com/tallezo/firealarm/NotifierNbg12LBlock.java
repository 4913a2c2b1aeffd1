/*
 * Extends the pull station with a RESETTING state. On the server, a use does one of three things:
 * while sneaking it opens a naming menu, while active it steps through a two-use reset, and
 * otherwise it activates the station and its cached system devices. While ACTIVE the block gives
 * full redstone power and notifies the block behind it. reset clears both flags and repeats those
 * notifications. The block state and the PullStationBlockEntity at the same position work
 * together, with the entity supplying the name and the device cache.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class NotifierNbg12LBlock extends PullStationBlock {
    /**
     * True between the first and second reset use of an active station.
     */
    public static final BooleanProperty RESETTING = BooleanProperty.m_61465_("resetting");

    public NotifierNbg12LBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The registered default state is neither active nor resetting.
        this.m_49959_(this.m_49966_().m_61124_(ACTIVE, false).m_61124_(RESETTING, false));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            // Sneaking always consumes the use, even when no menu opens because the player or
            // block entity check fails.
            if (player.m_6144_()) {
                if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof PullStationBlockEntity pullStation) {
                    NetworkHooks.openScreen(serverPlayer,
                            new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new SprinklerNameMenu(containerId, inventory, pos, pullStation.getDeviceName(), "Pull station", FireAlarmGroups.groupOf(state)), Component.m_237113_("Pull Station")),
                            buffer -> {
                                // The order here (position, name, type label, group) must match
                                // the order the menu reads on the client.
                                buffer.m_130064_(pos);
                                buffer.m_130070_(pullStation.getDeviceName());
                                buffer.m_130070_("Pull station");
                                buffer.m_130130_(FireAlarmGroups.groupOf(state));
                            });
                }
                return InteractionResult.CONSUME;
            }

            // An active station is reset in two steps: the first use starts resetting, the second finishes it
            if (state.m_61143_(ACTIVE)) {
                if (state.m_61143_(RESETTING)) {
                    // Only reset mode 1 completes the reset on the second use. Any other mode
                    // plays a quieter click and leaves the station active and resetting.
                    if (FireAlarmSettings.intValue("nbg12lResetMode", FireAlarmConfig.NBG_12L_RESET_MODE) == 1) {
                        reset(level, pos, state);
                    } else {
                        level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.25F, 0.8F);
                    }
                } else {
                    // beginResetting runs only when a PullStationBlockEntity is present; the state
                    // changes either way.
                    level.m_7731_(pos, state.m_61124_(RESETTING, true), 3);
                    if (level.m_7702_(pos) instanceof PullStationBlockEntity pullStation) {
                        pullStation.beginResetting();
                    }
                    level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.35F, 0.8F);
                }
                return InteractionResult.CONSUME;
            }

            int group = FireAlarmGroups.groupOf(state);
            // Without a PullStationBlockEntity the list is empty, so the station turns active and
            // sounds but activates no devices.
            List<BlockPos> cachedDevices = level.m_7702_(pos) instanceof PullStationBlockEntity pullStation
                    ? pullStation.cachedSystemDevices(level, pos, group)
                    : List.of();
            // Activating always clears RESETTING, so the next use starts the two-step reset from
            // its first step.
            level.m_7731_(pos, state.m_61124_(ACTIVE, true).m_61124_(RESETTING, false), 3);
            level.m_5594_(null, pos, FireAlarmMod.PULL_STATION_SOUND.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            AlarmSystem.activateDevices(level, cachedDevices, AlarmTriggerSource.PULL_STATION,
                    FireAlarmSettings.boolValue("activateFromPullStation", FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_PULL_STATION));
            // Both this position and the one opposite FACING are notified, so neighbours on either
            // side react to the change in ACTIVE.
            level.m_46672_(pos, this);
            level.m_46672_(pos.m_121945_(state.m_61143_(FACING).m_122424_()), this);
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Static, so callers can reset a station from its state alone. It uses state.m_60734_() as the
     * notifying block instead of this.
     */
    public static void reset(Level level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state.m_61124_(ACTIVE, false).m_61124_(RESETTING, false), 3);
        level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.35F, 1.2F);
        level.m_46672_(pos, state.m_60734_());
        level.m_46672_(pos.m_121945_(state.m_61143_(FACING).m_122424_()), state.m_60734_());
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Power is 15 on every side while ACTIVE and 0 otherwise.
        return state.m_61143_(ACTIVE) ? 15 : 0;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(RESETTING);
    }
}
