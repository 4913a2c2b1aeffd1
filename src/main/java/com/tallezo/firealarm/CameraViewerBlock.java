/*
 * Defines a thin wall-mounted block that owns a CameraViewerBlockEntity. On the server it routes a
 * player's use to a password, config or camera viewer menu. m_6144_ being true selects the config
 * route, otherwise the viewer route is taken. When the block entity has a password, either route
 * first opens CameraViewerPasswordMenu with a boolean marking which route was chosen. Each menu
 * opens through NetworkHooks.openScreen with a server-side factory and a buffer writer, and a
 * ticker is supplied only server-side for the registered viewer type.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class CameraViewerBlock extends WallSafetyDeviceBlock implements EntityBlock {
    /**
     * Each shape is a 2-pixel slab of full height and width against the side of the cell opposite
     * its facing name, e.g. NORTH at z 14..16 and EAST at x 0..2.
     */
    private static final VoxelShape NORTH_SHAPE = m_49796_(0.0, 0.0, 14.0, 16.0, 16.0, 16.0);
    private static final VoxelShape SOUTH_SHAPE = m_49796_(0.0, 0.0, 0.0, 16.0, 16.0, 2.0);
    private static final VoxelShape WEST_SHAPE = m_49796_(14.0, 0.0, 0.0, 16.0, 16.0, 16.0);
    private static final VoxelShape EAST_SHAPE = m_49796_(0.0, 0.0, 0.0, 2.0, 16.0, 16.0);

    public CameraViewerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Any FACING value other than SOUTH, WEST and EAST gets NORTH_SHAPE.
        return switch (state.m_61143_(FACING)) {
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
            default -> NORTH_SHAPE;
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Acts only on the server, with a CameraViewerBlockEntity at pos and a ServerPlayer; on
        // the client this goes straight to the return.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof CameraViewerBlockEntity viewer && player instanceof ServerPlayer serverPlayer) {
            if (player.m_6144_()) {
                if (viewer.hasPassword()) {
                    // Password gate for the config route: the menu and the buffer both carry the
                    // flag true so the password step knows config was requested.
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                            (containerId, inventory, menuPlayer) -> new CameraViewerPasswordMenu(containerId, inventory, pos,
                                    viewer.getDeviceName(), FireAlarmGroups.groupOf(state), true),
                            Component.m_237113_("Camera Viewer")), buffer -> {
                        // Writes pos, name, group and flag in this order; whatever reads this
                        // buffer must take the fields in the same order.
                        buffer.m_130064_(pos);
                        buffer.m_130070_(viewer.getDeviceName());
                        buffer.m_130130_(FireAlarmGroups.groupOf(state));
                        buffer.writeBoolean(true);
                    });
                } else {
                    openConfig(serverPlayer, pos, state, viewer);
                }
            } else if (viewer.hasPassword()) {
                // Same password menu for the plain-use route, with the flag false to mark the
                // viewer route.
                NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                        (containerId, inventory, menuPlayer) -> new CameraViewerPasswordMenu(containerId, inventory, pos,
                                viewer.getDeviceName(), FireAlarmGroups.groupOf(state), false),
                        Component.m_237113_("Camera Viewer")), buffer -> {
                    buffer.m_130064_(pos);
                    buffer.m_130070_(viewer.getDeviceName());
                    buffer.m_130130_(FireAlarmGroups.groupOf(state));
                    buffer.writeBoolean(false);
                });
            } else {
                openViewer(serverPlayer, level, pos, state, viewer);
            }
        }
        // Every branch above yields this same result; only level.f_46443_ decides it.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Writes pos, name, group and the viewer password in that order, the same values handed to
     * CameraViewerConfigMenu on the server.
     */
    public static void openConfig(ServerPlayer player, BlockPos pos, BlockState state, CameraViewerBlockEntity viewer) {
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (containerId, inventory, menuPlayer) -> new CameraViewerConfigMenu(containerId, inventory, pos,
                        viewer.getDeviceName(), FireAlarmGroups.groupOf(state), viewer.getViewerPassword()),
                Component.m_237113_("Camera Viewer")), buffer -> {
            buffer.m_130064_(pos);
            buffer.m_130070_(viewer.getDeviceName());
            buffer.m_130130_(FireAlarmGroups.groupOf(state));
            buffer.m_130070_(viewer.getViewerPassword());
        });
    }

    public static void openViewer(ServerPlayer player, Level level, BlockPos pos, BlockState state, CameraViewerBlockEntity viewer) {
        // ensureValidSelection runs before either lambda reads getSelectedCameraPos, and both
        // lambdas share this one entries list.
        List<CameraEntry> entries = viewer.collectEntries(level, pos, FireAlarmGroups.groupOf(state));
        viewer.ensureValidSelection(entries);
        // Network data comes from CameraViewerMenu.writeNetworkData with the same six values given
        // to the server-side menu, keeping both sides in step.
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (containerId, inventory, menuPlayer) -> new CameraViewerMenu(containerId, inventory, pos,
                        viewer.getDeviceName(), entries, FireAlarmGroups.groupOf(state),
                        viewer.isRenderAllFeeds(), viewer.getSelectedCameraPos()),
                Component.m_237113_("Camera Viewer")), buffer -> CameraViewerMenu.writeNetworkData(buffer, pos,
                viewer.getDeviceName(), entries, FireAlarmGroups.groupOf(state),
                viewer.isRenderAllFeeds(), viewer.getSelectedCameraPos()));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Creates the block entity whose name, password, entries and selection the use handler
        // reads.
        return new CameraViewerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client or for any other type, so the cast below is reached only for the
        // registered viewer type.
        if (level.f_46443_ || type != FireAlarmMod.CAMERA_VIEWER_BLOCK_ENTITY.get()) {
            return null;
        }
        return (tickerLevel, blockPos, blockState, blockEntity) ->
                CameraViewerBlockEntity.serverTick(tickerLevel, blockPos, blockState, (CameraViewerBlockEntity) blockEntity);
    }
}
