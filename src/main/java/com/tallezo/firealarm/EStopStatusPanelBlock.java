/*
 * A wall-mounted block with an ACTIVE flag and a block entity that ticks through
 * EStopStatusPanelBlockEntity.serverTick. Using it while m_6144_ holds opens the shared group
 * screen from FireAlarmGroups under the title "E-Stop Status Panel"; any other use passes.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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

import org.jetbrains.annotations.Nullable;

public class EStopStatusPanelBlock extends WallSafetyDeviceBlock implements EntityBlock {

    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public EStopStatusPanelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // ACTIVE is set false on top of the parent's default state, so a panel starts with ACTIVE
        // false.
        this.m_49959_(this.m_49966_().m_61124_(ACTIVE, false));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The screen opens only where f_46443_ is false and the player is a ServerPlayer; on the
        // other side, the same use only returns a result.
        if (!level.f_46443_ && player.m_6144_() && player instanceof ServerPlayer serverPlayer) {
            FireAlarmGroups.openGroupScreen(serverPlayer, level, pos, "E-Stop Status Panel");
        }
        return player.m_6144_() ? InteractionResult.m_19078_(level.f_46443_) : InteractionResult.PASS;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties are added first and ACTIVE after them, so the state holds both.
        super.m_7926_(builder);
        builder.m_61104_(ACTIVE);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EStopStatusPanelBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is given where f_46443_ holds or for any other block entity type, which keeps
        // the cast below to EStopStatusPanelBlockEntity valid.
        if (level.f_46443_ || type != FireAlarmMod.E_STOP_STATUS_PANEL_BLOCK_ENTITY.get()) {
            return null;
        }

        return (tickerLevel, pos, tickerState, blockEntity) -> EStopStatusPanelBlockEntity.serverTick(tickerLevel, pos, tickerState, (EStopStatusPanelBlockEntity) blockEntity);
    }
}
