/*
 * Wall-mounted alarm whose ACTIVE, LIT and SILENCED flags are driven from outside:
 * EStopIndexActivation sets it active, EStopPanelBlock silences or resets it, and its block
 * entity's serverTick blinks LIT and plays or stops the sound. Here LIT only controls red dust
 * particles near the front face, and sneaking players open the group screen. A ticker is handed
 * out only when level.f_46443_ is false.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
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
import org.joml.Vector3f;

public class EStopAlarmBlock extends WallSafetyDeviceBlock implements EntityBlock {

    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");
    public static final BooleanProperty SILENCED = BooleanProperty.m_61465_("silenced");

    /**
     * Half-period of the flash in ticks: the block entity keeps LIT for flashTick 0 to 9, clears
     * it for 10 to 19, and repeats.
     */
    public static final int FLASH_TICKS = 10;

    /**
     * Pure red dust at scale 1.35, shared by every alarm.
     */
    private static final DustParticleOptions RED_FLASH = new DustParticleOptions(new Vector3f(1.0F, 0.0F, 0.0F), 1.35F);

    public EStopAlarmBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.m_49966_().m_61124_(ACTIVE, false).m_61124_(LIT, false).m_61124_(SILENCED, false));
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Nothing is drawn while unlit, and even when lit random.m_188503_(2) must return 0,
        // thinning the particles.
        if (!state.m_61143_(LIT) || random.m_188503_(2) != 0) {
            return;
        }

        Direction facing = state.m_61143_(FACING);
        // The particle sits 0.42 from the block centre along the facing's x and z steps, so an x
        // step of 1 gives pos.x + 0.92; y is 0.28 plus a random part scaled by 0.22.
        double x = pos.m_123341_() + 0.5 + facing.m_122429_() * 0.42;
        double y = pos.m_123342_() + 0.28 + random.m_188500_() * 0.22;
        double z = pos.m_123343_() + 0.5 + facing.m_122431_() * 0.42;
        level.m_7106_(RED_FLASH, x, y, z, 0.0, 0.0, 0.0);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player.m_6144_() && player instanceof ServerPlayer serverPlayer) {
            FireAlarmGroups.openGroupScreen(serverPlayer, level, pos, "E-Stop Alarm");
        }
        return player.m_6144_() ? InteractionResult.m_19078_(level.f_46443_) : InteractionResult.PASS;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Keeps the parent's properties, including the FACING read above, before adding the three
        // flags.
        super.m_7926_(builder);
        builder.m_61104_(ACTIVE, LIT, SILENCED);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EStopAlarmBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null leaves the block unticked, so the flash and sound logic runs only where
        // level.f_46443_ is false and for the matching entity type.
        if (level.f_46443_ || type != FireAlarmMod.E_STOP_ALARM_BLOCK_ENTITY.get()) {
            return null;
        }

        return (tickerLevel, pos, tickerState, blockEntity) -> EStopAlarmBlockEntity.serverTick(tickerLevel, pos, tickerState, (EStopAlarmBlockEntity)blockEntity);
    }
}
