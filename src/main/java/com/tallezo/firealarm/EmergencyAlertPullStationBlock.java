/*
 * Wall-mounted manual pull station that triggers the emergency alert system and emits redstone.
 * Each plain use on the server steps through a three-state cycle held in ACTIVE and RESETTING.
 * Idle goes to active, which calls EmergencyAlertSystem.activateNearby; active goes to resetting;
 * resetting goes back to idle. Each step has its own sound pitch and ends with a neighbour update.
 * Sneaking instead opens a naming menu filled from the block entity's device name and the block's
 * group, and server levels tick the entity so its device cache stays current.
 */
package com.tallezo.firealarm;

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

import org.jetbrains.annotations.Nullable;

public class EmergencyAlertPullStationBlock extends WallSafetyDeviceBlock implements EntityBlock {
    /**
     * True while the station is pulled. This flag alone sets the redstone output, and it is what
     * the panel checks when listing triggered stations.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");
    /**
     * Marks the middle step after an active pull has been acknowledged. Every transition below
     * writes both flags together and never sets both to true.
     */
    public static final BooleanProperty RESETTING = BooleanProperty.m_61465_("resetting");

    public EmergencyAlertPullStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.m_49966_()
                .m_61124_(ACTIVE, false)
                .m_61124_(RESETTING, false));
    }

    @Override
    @SuppressWarnings("null")
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (!level.f_46443_) {
            if (player.m_6144_()) {
                // The menu opens only when the entity at this position is a pull station entity;
                // otherwise the sneak-click is consumed and no screen opens.
                if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof EmergencyAlertPullStationBlockEntity pullStation) {
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new SprinklerNameMenu(
                            containerId,
                            inventory,
                            pos,
                            pullStation.getDeviceName(),
                            "Emergency pull station",
                            FireAlarmGroups.groupOf(state)
                    ), Component.m_237113_("Emergency Pull Station")), buffer -> {
                        // Fields go out as position, name, label, group, and the client-side
                        // reader has to take them in this same order.
                        buffer.m_130064_(pos);
                        buffer.m_130070_(pullStation.getDeviceName());
                        buffer.m_130070_("Emergency pull station");
                        buffer.m_130130_(FireAlarmGroups.groupOf(state));
                    });
                }
                return InteractionResult.CONSUME;
            }

            // RESETTING is checked before ACTIVE, so a resetting station returns to idle instead
            // of being pulled again.
            if (state.m_61143_(RESETTING)) {
                level.m_7731_(pos, state.m_61124_(ACTIVE, false).m_61124_(RESETTING, false), 3);
                level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.35F, 1.25F);
                // The neighbour update after each state change lets adjacent redstone components
                // re-read the output from the signal method below.
                level.m_46672_(pos, this);
                return InteractionResult.CONSUME;
            }

            if (state.m_61143_(ACTIVE)) {
                // Acknowledging an active station drops the redstone output at once. Setting
                // RESETTING means the next click returns the station to idle rather than pulling
                // it again.
                level.m_7731_(pos, state.m_61124_(ACTIVE, false).m_61124_(RESETTING, true), 3);
                level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.35F, 1.1F);
                level.m_46672_(pos, this);
                return InteractionResult.CONSUME;
            }

            // Idle station: the state is written as ACTIVE first and activateNearby is called
            // afterwards. This is the only path in this block that triggers the system.
            level.m_7731_(pos, state.m_61124_(ACTIVE, true).m_61124_(RESETTING, false), 3);
            EmergencyAlertSystem.activateNearby(level, pos);
            level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.5F, 0.7F);
            level.m_46672_(pos, this);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        // Always reports itself as a signal source, even when idle, so redstone queries the signal
        // method at all times.
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Gives full strength 15 on every side while ACTIVE and 0 otherwise; the RESETTING step
        // produces no output.
        return state.m_61143_(ACTIVE) ? 15 : 0;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(ACTIVE, RESETTING);
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EmergencyAlertPullStationBlockEntity(pos, state);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // As with the panel, only server levels with this block's own entity type get a ticker.
        if (!level.f_46443_ && type == FireAlarmMod.EMERGENCY_ALERT_PULL_STATION_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> EmergencyAlertPullStationBlockEntity.serverTick(tickerLevel, pos, tickerState, (EmergencyAlertPullStationBlockEntity) blockEntity);
        }
        return null;
    }
}
