/*
 * Defines an emergency alert device as a block with active and lit state flags, a block entity
 * that runs the server-side tick, and a use action that opens a sound settings screen. A boolean
 * fixed at construction picks the kind: flashing devices show a light, and the rest use the siren
 * sound program, so usesSirenSequence is always the inverse of flashesWhenActive. The block
 * entity, renderer and menu read these flags and this kind to choose sounds, flashes and screen
 * titles.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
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

public class EmergencyAlertAlarmBlock extends WallSafetyDeviceBlock implements EntityBlock {
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");
    public static final int FLASH_TICKS = 10;

    /**
     * This value is fixed for each block instance, and the one-argument constructor sets it to
     * true.
     */
    private final boolean flashesWhenActive;

    public EmergencyAlertAlarmBlock(BlockBehaviour.Properties properties) {
        this(properties, true);
    }

    public EmergencyAlertAlarmBlock(BlockBehaviour.Properties properties, boolean flashesWhenActive) {
        super(properties);
        this.flashesWhenActive = flashesWhenActive;
        // New blocks start inactive and unlit.
        m_49959_(m_49966_()
                .m_61124_(ACTIVE, false)
                .m_61124_(LIT, false));
    }

    /**
     * Left empty, so the random display tick adds nothing for this block.
     */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    public boolean flashesWhenActive() {
        return flashesWhenActive;
    }

    public boolean usesSirenSequence() {
        return !flashesWhenActive;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The screen opens only on the server, only for a server player, and only where this
        // block's entity is present. The menu gets the stored sound index, the siren mode, the
        // block's group and the device name, and the buffer writer sends those same values along.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof EmergencyAlertAlarmBlockEntity blockEntity && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (containerId, inventory, menuPlayer) -> new EmergencyAlertSoundMenu(
                            containerId,
                            inventory,
                            pos,
                            blockEntity.getSoundIndex(),
                            usesSirenSequence(),
                            FireAlarmGroups.groupOf(state),
                            blockEntity.getDeviceName()),
                    Component.m_237113_(usesSirenSequence() ? "Siren Sound" : "Emergency Alert Sound")),
                    buffer -> EmergencyAlertSoundMenu.writeNetworkData(buffer, pos, blockEntity.getSoundIndex(), usesSirenSequence(), FireAlarmGroups.groupOf(state), blockEntity.getDeviceName()));
        }
        // Returns sided success on both sides, so the click counts as handled even when no screen
        // was opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties must be kept, because the renderer reads FACING from states of
        // this block.
        super.m_7926_(builder);
        builder.m_61104_(ACTIVE, LIT);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EmergencyAlertAlarmBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks run only on the server and only when the requested type is the alert alarm entity
        // type; in every other case no ticker is returned.
        return !level.f_46443_ && type == FireAlarmMod.EMERGENCY_ALERT_ALARM_BLOCK_ENTITY.get()
                ? (tickerLevel, pos, tickerState, blockEntity) -> EmergencyAlertAlarmBlockEntity.serverTick(tickerLevel, pos, tickerState, (EmergencyAlertAlarmBlockEntity) blockEntity)
                : null;
    }
}
