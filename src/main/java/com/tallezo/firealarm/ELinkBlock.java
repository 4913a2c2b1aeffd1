/*
 * Holds an ACTIVE flag and a group number, and turns ACTIVE into a constant 15 or 0 from m_6378_
 * and m_6376_ whose sense depends on addPowerMode: an add-power link returns 15 only while active,
 * a remove-power link only while idle. EStopIndexActivation switches ACTIVE on for links it
 * reaches, and EStopPanelBlock switches it off on reset. Sneaking players open the group screen to
 * set the group.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class ELinkBlock extends Block {

    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");
    /**
     * Fixed per block instance at construction; isPowered inverts ACTIVE when it is false.
     */
    private final boolean addPowerMode;

    public ELinkBlock(BlockBehaviour.Properties properties, boolean addPowerMode) {
        super(properties);
        this.addPowerMode = addPowerMode;
        // Every link starts idle in group 0, so a fresh remove-power link already returns 15.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(ACTIVE, false).m_61124_(FireAlarmGroups.GROUP, 0));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player.m_6144_() && player instanceof ServerPlayer serverPlayer) {
            FireAlarmGroups.openGroupScreen(serverPlayer, level, pos, this.addPowerMode ? "E-Link Add Power" : "E-Link Remove Power");
        }
        // Without player.m_6144_() the result is PASS and the link does nothing on interaction.
        return player.m_6144_() ? InteractionResult.m_19078_(level.f_46443_) : InteractionResult.PASS;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.m_6807_(state, level, pos, oldState, movedByPiston);
        // Records the position in the shared index so activate can reach it; the set ignores
        // repeats.
        EStopIndexActivation.register(level, pos);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return isPowered(state) ? 15 : 0;
    }

    @Override
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return isPowered(state) ? 15 : 0;
    }

    /**
     * Example: ACTIVE true means powered in add mode and unpowered in remove mode.
     */
    private boolean isPowered(BlockState state) {
        boolean active = state.m_61143_(ACTIVE);
        return this.addPowerMode ? active : !active;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVE);
        builder.m_61104_(FireAlarmGroups.GROUP);
    }
}
