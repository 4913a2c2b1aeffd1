/*
 * Defines a block that periodically starts fires through RandomFireStarterBlockEntity and shows
 * its settings in a menu. Its f_52588_ comes from the placement context, and it must stay attached
 * to a supporting block, turning into Blocks.f_50016_'s default state when that support fails.
 * Interaction opens RandomFireStarterMenu with the entity's range, interval, fire size and enabled
 * flag plus the state's GROUP. The server ticker hands each tick to
 * RandomFireStarterBlockEntity.serverTick.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class RandomFireStarterBlock extends DirectionalBlock implements EntityBlock {
    /**
     * Each shape is a 6 by 4 by 2 plate in the 16-unit grid, pressed against the side of the cell
     * opposite the f_52588_ value in its name; e.g. UP_SHAPE spans y 0 to 2 and DOWN_SHAPE y 14 to
     * 16.
     */
    private static final VoxelShape DOWN_SHAPE = m_49796_(5, 14, 6, 11, 16, 10);
    private static final VoxelShape UP_SHAPE = m_49796_(5, 0, 6, 11, 2, 10);
    private static final VoxelShape NORTH_SHAPE = m_49796_(5, 6, 14, 11, 10, 16);
    private static final VoxelShape SOUTH_SHAPE = m_49796_(5, 6, 0, 11, 10, 2);
    private static final VoxelShape WEST_SHAPE = m_49796_(14, 6, 5, 16, 10, 11);
    private static final VoxelShape EAST_SHAPE = m_49796_(0, 6, 5, 2, 10, 11);

    /**
     * Direction.UP and group 0 are the defaults; both properties must be declared in m_7926_ below
     * for these sets to work.
     */
    public RandomFireStarterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_52588_, Direction.UP).m_61124_(FireAlarmGroups.GROUP, 0));
    }

    /**
     * Only f_52588_ is taken from the context; GROUP stays 0 from the default state.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_52588_, context.m_43719_());
    }

    /**
     * Survival depends only on the block at supportPos passing m_60783_ for the f_52588_ face;
     * nothing else nearby is checked.
     */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction supportDirection = state.m_61143_(f_52588_).m_122424_();
        BlockPos supportPos = pos.m_121945_(supportDirection);
        return level.m_8055_(supportPos).m_60783_(level, supportPos, state.m_61143_(f_52588_));
    }

    /**
     * Survival is re-checked on every neighbour update, not only on updates from supportPos, so
     * losing the support replaces the starter at once.
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return m_7898_(state, level, pos)
                ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.f_50016_.m_49966_();
    }

    /**
     * UP and any value not listed fall to UP_SHAPE through default.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(f_52588_)) {
            case DOWN -> DOWN_SHAPE;
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
            default -> UP_SHAPE;
        };
    }

    /**
     * Opens the menu for any ServerPlayer, whatever is in hand. With no
     * RandomFireStarterBlockEntity at pos, starter is null and the menu gets 16, 60, 2 and
     * enabled, the same defaults the entity's getters use for missing keys.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            RandomFireStarterBlockEntity starter = level.m_7702_(pos) instanceof RandomFireStarterBlockEntity existing
                    ? existing
                    : null;
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (containerId, inventory, menuPlayer) -> new RandomFireStarterMenu(
                            containerId,
                            inventory,
                            pos,
                            starter != null ? starter.getRangeBlocks() : 16,
                            starter != null ? starter.getIntervalSeconds() : 60,
                            starter != null ? starter.getFireSize() : 2,
                            FireAlarmGroups.groupOf(state),
                            starter == null || starter.isEnabled()),
                    Component.m_237113_("Random Fire Starter")
            ), buf -> {
                // Order is position, range, interval, size, group, enabled, matching the
                // constructor arguments above; the decoding side must read the same order.
                buf.m_130064_(pos);
                buf.m_130130_(starter != null ? starter.getRangeBlocks() : 16);
                buf.m_130130_(starter != null ? starter.getIntervalSeconds() : 60);
                buf.m_130130_(starter != null ? starter.getFireSize() : 2);
                buf.m_130130_(FireAlarmGroups.groupOf(state));
                buf.writeBoolean(starter == null || starter.isEnabled());
            });
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Rotation and mirroring change only f_52588_; GROUP is left untouched.
     */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_52588_, rotation.m_55954_(state.m_61143_(f_52588_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_52588_)));
    }

    /**
     * Declares both properties that the constructor and m_5573_ set; omitting either breaks those
     * calls.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52588_);
        builder.m_61104_(FireAlarmGroups.GROUP);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RandomFireStarterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticker only when f_46443_ is false and the type is RANDOM_FIRE_STARTER_BLOCK_ENTITY,
        // which makes the cast valid; otherwise null.
        if (!level.f_46443_ && type == FireAlarmMod.RANDOM_FIRE_STARTER_BLOCK_ENTITY.get()) {
            return (tickerLevel, blockPos, blockState, blockEntity) -> RandomFireStarterBlockEntity.serverTick(
                    tickerLevel, blockPos, blockState, (RandomFireStarterBlockEntity) blockEntity);
        }
        return null;
    }
}
