/*
 * A speaker block that mounts on a floor, ceiling or wall and carries its facing, mount face,
 * active and silenced flags, selected alert and group in its block state. Placement picks the
 * mount face from the clicked side and is refused unless the supporting block has a sturdy face.
 * The same support check runs on every neighbour update and turns the speaker into air once
 * support is gone. Using it on the server opens a menu seeded with the alert and group from the
 * state, plays short feedback, and leaves the actual sounding to a server-only ticker that hands
 * each tick to the block entity.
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
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class SpeakerBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<AttachFace> FACE = EnumProperty.m_61587_("face", AttachFace.class);
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");
    public static final BooleanProperty SILENCED = BooleanProperty.m_61465_("silenced");
    /**
     * Alert index 0 to 8, nine values, one for each of the nine alert sounds, intervals and names
     * kept by the block entity.
     */
    public static final IntegerProperty ALERT = IntegerProperty.m_61631_("alert", 0, 8);

    /**
     * Boxes are in pixel units of 0 to 16, and each plate is two pixels thick against its
     * supporting side, so a wall speaker facing north hugs the south edge (z 14 to 16), where its
     * support lies.
     */
    private static final VoxelShape FLOOR_SHAPE = m_49796_(5.0D, 0.0D, 4.0D, 11.0D, 2.0D, 12.0D);
    private static final VoxelShape CEILING_SHAPE = m_49796_(5.0D, 14.0D, 4.0D, 11.0D, 16.0D, 12.0D);
    private static final VoxelShape NORTH_SHAPE = m_49796_(5.0D, 4.0D, 14.0D, 11.0D, 12.0D, 16.0D);
    private static final VoxelShape SOUTH_SHAPE = m_49796_(5.0D, 4.0D, 0.0D, 11.0D, 12.0D, 2.0D);
    private static final VoxelShape WEST_SHAPE = m_49796_(14.0D, 4.0D, 5.0D, 16.0D, 12.0D, 11.0D);
    private static final VoxelShape EAST_SHAPE = m_49796_(0.0D, 4.0D, 5.0D, 2.0D, 12.0D, 11.0D);

    public SpeakerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every property set in this default state must also be registered in the state definition
        // below, the group property included, or setting it fails.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(FACE, AttachFace.FLOOR)
                .m_61124_(ACTIVE, false)
                .m_61124_(SILENCED, false)
                .m_61124_(ALERT, 0)
                .m_61124_(FireAlarmGroups.GROUP, 0));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction clickedFace = context.m_43719_();
        // Clicking the underside of a block mounts on the ceiling, the top mounts on the floor,
        // and any side mounts on a wall.
        AttachFace face = switch (clickedFace) {
            case DOWN -> AttachFace.CEILING;
            case UP -> AttachFace.FLOOR;
            case NORTH, SOUTH, EAST, WEST -> AttachFace.WALL;
        };
        // A wall speaker faces out along the clicked side, while floor and ceiling speakers face
        // back toward the placing player; for example, a player looking east yields facing west.
        Direction facing = clickedFace.m_122434_().m_122479_()
                ? clickedFace
                : context.m_8125_().m_122424_();
        BlockState state = m_49966_()
                .m_61124_(FACE, face)
                .m_61124_(FACING, facing);
        // Returning null rejects the placement when the support check below fails.
        return m_7898_(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }

    // The speaker needs a sturdy face on the block it is attached to.
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Support lies above for ceiling mounts, below for floor mounts and behind the facing for
        // wall mounts; a wall speaker facing north checks the block to its south, on that block's
        // north face.
        Direction supportDirection = switch (state.m_61143_(FACE)) {
            case CEILING -> Direction.UP;
            case FLOOR -> Direction.DOWN;
            case WALL -> state.m_61143_(FACING).m_122424_();
        };
        BlockPos supportPos = pos.m_121945_(supportDirection);
        return level.m_8055_(supportPos).m_60783_(level, supportPos, supportDirection.m_122424_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Runs on each neighbour update: once support is lost the speaker is replaced by air,
        // otherwise the parent handling applies.
        return m_7898_(state, level, pos) ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos) : Blocks.f_50016_.m_49966_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (state.m_61143_(FACE) == AttachFace.FLOOR) return FLOOR_SHAPE;
        if (state.m_61143_(FACE) == AttachFace.CEILING) return CEILING_SHAPE;

        // Only wall mounts reach here, and the default arm covers north, the one horizontal facing
        // left.
        return switch (state.m_61143_(FACING)) {
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
            default -> NORTH_SHAPE;
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Menu opening and the feedback sound happen only on the server, while the client just
        // reports success.
        if (!level.f_46443_) {
            if (player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(
                        serverPlayer,
                        new SimpleMenuProvider(
                                (containerId, inventory, menuPlayer) -> new SpeakerMenu(
                                        containerId,
                                        inventory,
                                        pos,
                                        state.m_61143_(ALERT),
                                        FireAlarmGroups.groupOf(state)
                                ),
                                Component.m_237113_("Speaker")
                        ),
                        buffer -> {
                            // Write order must match the read order in the menu's network factory:
                            // position first, then alert and group as var-ints.
                            buffer.m_130064_(pos);
                            buffer.m_130130_(state.m_61143_(ALERT));
                            buffer.m_130130_(FireAlarmGroups.groupOf(state));
                        }
                );
            }
            // Pitch rises 0.05 per alert index, so alert 0 plays at 1.0 and alert 8 at 1.4.
            level.m_5594_(null, pos, SoundEvents.f_12215_.get(), SoundSource.BLOCKS, 0.5F, 1.0F + state.m_61143_(ALERT) * 0.05F);
        }
        // Yields success on the client and consume on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only the facing turns and the mount face stays, so a ceiling speaker rotates in place.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is applied as the rotation the mirror implies for the current facing.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers all six properties that the constructor gives defaults for.
        builder.m_61104_(FACING, FACE, ACTIVE, SILENCED, ALERT, FireAlarmGroups.GROUP);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SpeakerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // There is no ticker on the client or for other block entity types, so the cast in the
        // lambda only ever sees speaker entities.
        if (level.f_46443_ || blockEntityType != FireAlarmMod.SPEAKER_BLOCK_ENTITY.get()) {
            return null;
        }
        return (tickerLevel, pos, tickerState, blockEntity) -> SpeakerBlockEntity.serverTick(tickerLevel, pos, tickerState, (SpeakerBlockEntity) blockEntity);
    }
}
