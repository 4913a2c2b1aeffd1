/*
 * Defines a pull station block that latches a boolean ACTIVE property to raise alarms and drive a
 * signal output. While level.f_46443_ is false, an interaction has three outcomes: a player for
 * whom m_6144_ is true gets a naming menu, and an ACTIVE station reopens that menu with a soft
 * click. Otherwise the station sets ACTIVE, plays a pull sound and passes the device positions
 * cached by its PullStationBlockEntity to AlarmSystem.activateDevices. Nothing in this class sets
 * ACTIVE back to false.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

public class PullStationBlock extends WallSafetyDeviceBlock implements EntityBlock {
    /**
     * False by default and set true only by the activation branch below; once true it selects
     * signal 15 and makes later plain interactions reopen the menu instead of firing again.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public PullStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(ACTIVE, false));
    }

    /**
     * The m_6144_ check comes first, so it opens the menu even on a pulled station; only the
     * activation path skips returning CONSUME and falls through to m_19078_.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            if (player.m_6144_()) {
                if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof PullStationBlockEntity pullStation) {
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                            (containerId, inventory, menuPlayer) -> new SprinklerNameMenu(containerId, inventory, pos, pullStation.getDeviceName(), "Pull station", FireAlarmGroups.groupOf(state)),
                            Component.m_237113_("Pull Station")
                    ), buf -> {
                        // Extra data is written as position, name, label, group; whatever decodes
                        // it must read that same order, matching the four values the menu
                        // constructor above receives.
                        buf.m_130064_(pos);
                        buf.m_130070_(pullStation.getDeviceName());
                        buf.m_130070_("Pull station");
                        buf.m_130130_(FireAlarmGroups.groupOf(state));
                    });
                }
                return InteractionResult.CONSUME;
            }
            if (state.m_61143_(ACTIVE)) {
                if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof PullStationBlockEntity pullStation) {
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                            (containerId, inventory, menuPlayer) -> new SprinklerNameMenu(containerId, inventory, pos, pullStation.getDeviceName(), "Pull station", FireAlarmGroups.groupOf(state)),
                            Component.m_237113_("Pull Station")
                    ), buf -> {
                        buf.m_130064_(pos);
                        buf.m_130070_(pullStation.getDeviceName());
                        buf.m_130070_("Pull station");
                        buf.m_130130_(FireAlarmGroups.groupOf(state));
                    });
                }
                level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.25F, 0.6F);
                return InteractionResult.CONSUME;
            }
            // The group comes from the state before activation, and the device list is fetched
            // before the state write below. With no PullStationBlockEntity at pos the list is
            // empty, so the station still latches and sounds but activates nothing.
            int group = FireAlarmGroups.groupOf(state);
            List<BlockPos> cachedDevices = level.m_7702_(pos) instanceof PullStationBlockEntity pullStation
                    ? pullStation.cachedSystemDevices(level, pos, group)
                    : List.of();
            level.m_7731_(pos, state.m_61124_(ACTIVE, true), 3);
            // The block registered as STI_WRP2_R_01_CL_CALL_POINT latches silently; every other
            // block of this class plays the sound pullSound picks.
            if (this != FireAlarmMod.STI_WRP2_R_01_CL_CALL_POINT.get()) {
                level.m_5594_(null, pos, pullSound().get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            AlarmSystem.activateDevices(
                    level,
                    cachedDevices,
                    AlarmTriggerSource.PULL_STATION,
                    FireAlarmSettings.boolValue("activateFromPullStation", FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_PULL_STATION));
            // Both notifications follow the state write so neighbours read the new ACTIVE value;
            // the second targets the position FACING leads to through m_122424_ and m_121945_.
            level.m_46672_(pos, this);
            level.m_46672_(pos.m_121945_(state.m_61143_(FACING).m_122424_()), this);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Chooses by block identity: the block registered as PULL_STATION gets
     * PULL_STATION_9004_SOUND, and any other block using this class gets PULL_STATION_SOUND.
     */
    protected RegistryObject<SoundEvent> pullSound() {
        return this == FireAlarmMod.PULL_STATION.get()
                ? FireAlarmMod.PULL_STATION_9004_SOUND
                : FireAlarmMod.PULL_STATION_SOUND;
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return true;
    }

    /**
     * 15 for every direction while ACTIVE, 0 otherwise; the direction argument is ignored.
     */
    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.m_61143_(ACTIVE) ? 15 : 0;
    }

    /**
     * 15 only when ACTIVE holds and direction equals FACING; e.g. an ACTIVE station facing NORTH
     * returns 15 for NORTH and 0 for the other five directions.
     */
    @Override
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.m_61143_(ACTIVE) && direction == state.m_61143_(FACING) ? 15 : 0;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(ACTIVE);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PullStationBlockEntity(pos, state);
    }

    /**
     * A ticker is returned only when f_46443_ is false and the type is PULL_STATION_BLOCK_ENTITY,
     * which is what makes the cast inside valid; otherwise null.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (!level.f_46443_ && type == FireAlarmMod.PULL_STATION_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> PullStationBlockEntity.serverTick(
                    tickerLevel, pos, tickerState, (PullStationBlockEntity) blockEntity);
        }
        return null;
    }
}
