/*
 * Manual trigger: a normal press on an idle station latches ACTIVE, hands the position to
 * EStopSystem.activateNearbyDevices and makes m_6378_ return 15; an EStopPanelBlock reset clears
 * the latch. Pressing an active station only plays a quieter click, and sneaking opens the group
 * screen.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class EStopPullStationBlock extends WallSafetyDeviceBlock {

    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public EStopPullStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Stations start idle.
        this.m_49959_(this.m_49966_().m_61124_(ACTIVE, false));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            // Where level.f_46443_ is set the interaction returns early and changes nothing.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (player.m_6144_()) {
            if (player instanceof ServerPlayer serverPlayer) {
                FireAlarmGroups.openGroupScreen(serverPlayer, level, pos, "E-Stop Pull Station");
            }
            return InteractionResult.CONSUME;
        }

        // Latched: repeat presses cannot trigger activation again until a reset.
        if (state.m_61143_(ACTIVE)) {
            level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.25F, 0.6F);
            return InteractionResult.CONSUME;
        }

        // The station is marked active before nearby devices are activated.
        level.m_7731_(pos, state.m_61124_(ACTIVE, true), 3);
        EStopSystem.activateNearbyDevices(level, pos);
        level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.5F, 0.6F);
        // Followed by level.m_46672_ for this block once ACTIVE is set.
        level.m_46672_(pos, this);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // 15 while latched, 0 otherwise; m_7899_ above returns true for every state.
        return state.m_61143_(ACTIVE) ? 15 : 0;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(ACTIVE);
    }
}
