/*
 * Pull station variant whose use cycles through three states with the extra RESETTING property: a
 * plain use sets ACTIVE, calls AlarmSystem.activateSprinklerPullStation with the block entity's
 * cached device list for this group, and notifies neighbours; the next use clears ACTIVE and sets
 * RESETTING; the one after clears both. A sneaking use opens the configuration menu instead and
 * never changes the state. All of this runs only when level.f_46443_ is false.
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class SprinklerActivationPullStationBlock extends PullStationBlock {
    /**
     * Marks the middle step between an activated and an idle station; each write that sets it true
     * also sets ACTIVE false.
     */
    public static final BooleanProperty RESETTING = BooleanProperty.m_61465_("resetting");

    public SprinklerActivationPullStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts idle with both flags false; setting RESETTING here relies on m_7926_ adding it to
        // the state definition.
        this.m_49959_(this.m_49966_().m_61124_(ACTIVE, false).m_61124_(RESETTING, false));
    }

    @SuppressWarnings("deprecation")
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            if (player.m_6144_()) {
                // The menu factory and the buffer writer read the same four values, so the server
                // menu and the copy fromNetwork rebuilds start out equal.
                if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof PullStationBlockEntity pull) {
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new SprinklerActivationPullStationMenu(containerId, inventory, pos, pull.getDeviceName(), FireAlarmGroups.groupOf(state), pull.sprinklerActivationTriggersAlarms()), Component.m_237113_("Sprinkler Activation Pull Station")), buffer -> SprinklerActivationPullStationMenu.writeNetworkData(buffer, pos, pull.getDeviceName(), FireAlarmGroups.groupOf(state), pull.sprinklerActivationTriggersAlarms()));
                }

                // Returned even when no menu opened, so a sneaking use never pulls or resets.
                return InteractionResult.CONSUME;
            }

            // Checked before ACTIVE. Trace: idle, use sets ACTIVE; use sets RESETTING; use returns
            // to idle.
            if (state.m_61143_(RESETTING)) {
                level.m_7731_(pos, state.m_61124_(ACTIVE, false).m_61124_(RESETTING, false), 3);
                level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.35F, 1.25F);
                level.m_46672_(pos, this);
                return InteractionResult.CONSUME;
            }

            if (state.m_61143_(ACTIVE)) {
                level.m_7731_(pos, state.m_61124_(ACTIVE, false).m_61124_(RESETTING, true), 3);
                level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.35F, 1.1F);
                level.m_46672_(pos, this);
                // Besides its own position, the station notifies the neighbour found by stepping
                // from pos along the direction derived from FACING.
                level.m_46672_(pos.m_121945_(state.m_61143_(FACING).m_122424_()), this);
                return InteractionResult.CONSUME;
            }

            // With no PullStationBlockEntity at pos, the list is empty and triggersAlarms is
            // false.
            int group = FireAlarmGroups.groupOf(state);
            List<BlockPos> cachedDevices = level.m_7702_(pos) instanceof PullStationBlockEntity pull ? pull.cachedSystemDevices(level, pos, group) : List.of();
            boolean triggersAlarms = level.m_7702_(pos) instanceof PullStationBlockEntity pull && pull.sprinklerActivationTriggersAlarms();
            level.m_7731_(pos, state.m_61124_(ACTIVE, true).m_61124_(RESETTING, false), 3);
            level.m_5594_(null, pos, pullSound().get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            AlarmSystem.activateSprinklerPullStation(level, cachedDevices, triggersAlarms);
            level.m_46672_(pos, this);
            level.m_46672_(pos.m_121945_(state.m_61143_(FACING).m_122424_()), this);
        }

        // Both sides reach this line, and the result is chosen from level.f_46443_.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(RESETTING);
    }
}
