/*
 * Wall-mounted emergency alert panel block with an OPEN door state. A plain use on the server
 * flips OPEN and plays a sound that is pitched higher when opening. Sneaking while the panel is
 * open gathers triggered pull-station entries through EmergencyAlertSystem and opens
 * FireAlarmPanelMenu for that player. Each panel gets an EmergencyAlertPanelBlockEntity, and only
 * server levels get a ticker that drives that entity's device cache.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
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
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class EmergencyAlertPanelBlock extends WallSafetyDeviceBlock implements EntityBlock {
    /**
     * Door flag for the panel. The constructor sets it to false in the default state. It must also
     * be registered in the state definition below, or reading it from a state fails.
     */
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");

    public EmergencyAlertPanelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.m_49966_().m_61124_(OPEN, false));
    }

    @Override
    @SuppressWarnings("null")
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // All toggling and menu opening happens on the server; the client falls through to the
        // sided result at the end.
        if (!level.f_46443_) {
            if (player.m_6144_()) {
                // Sneaking on a closed panel opens nothing but still consumes the click, so the
                // door is not toggled by a sneak-click.
                if (state.m_61143_(OPEN) && player instanceof ServerPlayer serverPlayer) {
                    // The list is built once and captured by both the menu factory and the buffer
                    // writer, so the server menu and the data sent to the client start from the
                    // same entries.
                    List<TriggeredSprinklerEntry> entries = EmergencyAlertSystem.collectTriggeredEntries(level, pos);
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new FireAlarmPanelMenu(
                            containerId,
                            inventory,
                            pos,
                            entries,
                            FireAlarmGroups.groupOf(state),
                            true
                    ), Component.m_237113_("Emergency Alert Panel")), buffer -> FireAlarmPanelMenu.writeNetworkData(buffer, pos, entries, FireAlarmGroups.groupOf(state), true));
                }
                return InteractionResult.CONSUME;
            }

            // Pitch is 1.15 when the door opens and 0.9 when it closes.
            boolean nextOpen = !state.m_61143_(OPEN);
            level.m_7731_(pos, state.m_61124_(OPEN, nextOpen), 3);
            level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.45F, nextOpen ? 1.15F : 0.9F);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(OPEN);
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EmergencyAlertPanelBlockEntity(pos, state);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only server levels, and only this block's own entity type, get a ticker; client levels
        // get null, so no cache work runs there.
        if (!level.f_46443_ && type == FireAlarmMod.EMERGENCY_ALERT_PANEL_BLOCK_ENTITY.get()) {
            return (tickerLevel, pos, tickerState, blockEntity) -> EmergencyAlertPanelBlockEntity.serverTick(tickerLevel, pos, tickerState, (EmergencyAlertPanelBlockEntity) blockEntity);
        }
        return null;
    }
}
