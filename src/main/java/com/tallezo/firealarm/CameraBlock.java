/*
 * Wall-mounted camera block that creates a CameraBlockEntity, gives it a server-only ticker, and
 * on use opens the shared naming menu for the camera. The menu gets the camera's current name, the
 * label "Camera" and the block's group. These values go both directly to the server-side menu and
 * into the extra data sent to the client.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class CameraBlock extends WallSafetyDeviceBlock implements EntityBlock {
    public CameraBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(
        BlockState state,
        Level level,
        BlockPos pos,
        Player player,
        InteractionHand hand,
        BlockHitResult hit
    ) {
        // Only the server opens the menu; on the client this check fails and only the interaction
        // result is returned.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof CameraBlockEntity camera
            && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(
                serverPlayer,
                new SimpleMenuProvider(
                    (containerId, inventory, menuPlayer) -> new SprinklerNameMenu(
                        containerId,
                        inventory,
                        pos,
                        camera.getDeviceName(),
                        "Camera",
                        FireAlarmGroups.groupOf(state)
                    ),
                    Component.m_237113_("Camera")
                ),
                buffer -> {
                    // The extra data is written in the order position, name, label, group,
                    // matching the arguments passed to SprinklerNameMenu above.
                    buffer.m_130064_(pos);
                    buffer.m_130070_(camera.getDeviceName());
                    buffer.m_130070_("Camera");
                    buffer.m_130130_(FireAlarmGroups.groupOf(state));
                }
            );
        }
        // Gives a success result on the client and a consume result on the server, also when no
        // menu was opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CameraBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned on the client or for any other block entity type, so the cast
        // below always sees a CameraBlockEntity.
        if (level.f_46443_ || type != FireAlarmMod.CAMERA_BLOCK_ENTITY.get()) {
            return null;
        }
        return (tickerLevel, pos, tickState, blockEntity) -> CameraBlockEntity.serverTick(tickerLevel, pos, tickState, (CameraBlockEntity) blockEntity);
    }
}
