/*
 * A mounted emergency light whose block state holds a horizontal facing, an attach face (floor,
 * ceiling or wall) and a lit flag. Placement chooses the face and facing from the clicked side and
 * keeps the light only while its support block holds. The shape and the particle position follow
 * the same face and facing. A server-only ticker hands timing to EmergencyLightBlockEntity, which
 * switches LIT. Using the block opens a settings menu filled from that entity.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class EmergencyLightBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Set by the block entity's tick. Here it only decides whether particles are shown.
     */
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");
    public static final EnumProperty<AttachFace> FACE = EnumProperty.m_61587_("face", AttachFace.class);
    /**
     * A red dust particle at scale 1.25, shown only by the red variant.
     */
    private static final DustParticleOptions RED_FLASH = new DustParticleOptions(new Vector3f(1.0F, 0.0F, 0.0F), 1.25F);
    /**
     * The shapes use 0–16 pixel units. Floor and ceiling plates are 8 × 3 × 8 and centred. A wall
     * plate is 3 pixels deep against the side opposite its facing: NORTH_SHAPE spans z 13–16,
     * which is the south side where a north-facing light is supported.
     */
    private static final VoxelShape FLOOR_SHAPE = m_49796_(4.0D, 0.0D, 4.0D, 12.0D, 3.0D, 12.0D);
    private static final VoxelShape CEILING_SHAPE = m_49796_(4.0D, 13.0D, 4.0D, 12.0D, 16.0D, 12.0D);
    private static final VoxelShape NORTH_SHAPE = m_49796_(4.0D, 4.0D, 13.0D, 12.0D, 12.0D, 16.0D);
    private static final VoxelShape SOUTH_SHAPE = m_49796_(4.0D, 4.0D, 0.0D, 12.0D, 12.0D, 3.0D);
    private static final VoxelShape WEST_SHAPE = m_49796_(13.0D, 4.0D, 4.0D, 16.0D, 12.0D, 12.0D);
    private static final VoxelShape EAST_SHAPE = m_49796_(0.0D, 4.0D, 4.0D, 3.0D, 12.0D, 12.0D);

    /**
     * The default state is floor-mounted, facing north and unlit.
     */
    public EmergencyLightBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(FACE, AttachFace.FLOOR)
                .m_61124_(LIT, false));
    }

    /**
     * Clicking a top face gives a floor mount, a bottom face gives a ceiling mount, and any side
     * gives a wall mount that faces along the clicked side. Floor and ceiling mounts take the
     * reversed direction from the placing context. Returning null when the state cannot survive
     * cancels the placement.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        AttachFace attachFace = switch (face) {
            case UP -> AttachFace.FLOOR;
            case DOWN -> AttachFace.CEILING;
            default -> AttachFace.WALL;
        };
        Direction facing = face.m_122434_().m_122479_()
                ? face
                : context.m_8125_().m_122424_();
        BlockState state = m_49966_()
                .m_61124_(FACE, attachFace)
                .m_61124_(f_54117_, facing);
        return m_7898_(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }

    /**
     * The support is the block below for a floor mount and the block above for a ceiling mount.
     * For a wall mount it is the block behind, opposite the facing. That block must pass the face
     * test on the side that touches the light.
     */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction support = switch (state.m_61143_(FACE)) {
            case FLOOR -> Direction.DOWN;
            case CEILING -> Direction.UP;
            case WALL -> state.m_61143_(f_54117_).m_122424_();
        };
        BlockPos supportPos = pos.m_121945_(support);
        return level.m_8055_(supportPos).m_60783_(level, supportPos, support.m_122424_());
    }

    /**
     * Support is checked again on every neighbour change. Once the support fails, the light is
     * replaced instead of kept.
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return m_7898_(state, level, pos)
                ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.f_50016_.m_49966_();
    }

    /**
     * FACE decides floor or ceiling first, and only wall mounts look at the facing. The default
     * branch covers NORTH.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (state.m_61143_(FACE) == AttachFace.FLOOR) {
            return FLOOR_SHAPE;
        }
        if (state.m_61143_(FACE) == AttachFace.CEILING) {
            return CEILING_SHAPE;
        }
        return switch (state.m_61143_(f_54117_)) {
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
            default -> NORTH_SHAPE;
        };
    }

    /**
     * Shows particles only for the lit red variant, and only on about half of the calls (one value
     * out of two). Floor particles sit at y + 0.2 and ceiling particles at y + 0.8. Wall particles
     * sit at mid height, pushed 0.42 toward the support: a north-facing light gets z = pos + 0.92,
     * inside its 13–16 pixel plate.
     */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.m_61143_(LIT) || state.m_60734_() != FireAlarmMod.EMERGENCY_LIGHT_RED.get()
                || random.m_188503_(2) != 0) {
            return;
        }
        double x = pos.m_123341_() + 0.5D;
        double y = pos.m_123342_() + 0.2D;
        double z = pos.m_123343_() + 0.5D;
        if (state.m_61143_(FACE) == AttachFace.CEILING) {
            y = pos.m_123342_() + 0.8D;
        } else if (state.m_61143_(FACE) == AttachFace.WALL) {
            Direction facing = state.m_61143_(f_54117_);
            x -= facing.m_122429_() * 0.42D;
            y = pos.m_123342_() + 0.5D;
            z -= facing.m_122431_() * 0.42D;
        }
        level.m_7106_(RED_FLASH, x, y, z, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Opens the menu on the server only. The menu constructor and the network buffer are given the
     * same values in the same order, so the menu built on the client matches the server's. The
     * result depends on which side handled the click.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof EmergencyLightBlockEntity light) {
            NetworkHooks.openScreen(
                    serverPlayer,
                    new SimpleMenuProvider(
                            (containerId, inventory, menuPlayer) -> new EmergencyLightMenu(
                                    containerId,
                                    inventory,
                                    pos,
                                    light.getFlashIntervalTicks(),
                                    light.requiresRedstone(),
                                    light.isEnabled(),
                                    0),
                            Component.m_237113_("Emergency Light")),
                    buffer -> EmergencyLightMenu.writeNetworkData(
                            buffer,
                            pos,
                            light.getFlashIntervalTicks(),
                            light.requiresRedstone(),
                            light.isEnabled(),
                            0));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Only the facing changes, so FACE and LIT carry over through rotation and mirroring.
     */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54117_)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties must be registered here, or the default state set in the
        // constructor could not include them.
        builder.m_61104_(f_54117_, FACE, LIT);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EmergencyLightBlockEntity(pos, state);
    }

    /**
     * A ticker is returned only on the server and only for the emergency light's entity type, so
     * flashing is driven entirely from the server.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        return !level.f_46443_ && type == FireAlarmMod.EMERGENCY_LIGHT_BLOCK_ENTITY.get()
                ? (tickerLevel, pos, tickerState, blockEntity) -> EmergencyLightBlockEntity.serverTick(
                        tickerLevel, pos, tickerState, (EmergencyLightBlockEntity) blockEntity)
                : null;
    }
}
