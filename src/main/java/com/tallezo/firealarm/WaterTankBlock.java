/*
 * A tank block with a fill-level state from 0 to 3, a shape 21 pixels tall (5 above the block) and
 * a WaterTankBlockEntity holding the water. Using it with one held item refills the tank;
 * otherwise it shows the fill percentage.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class WaterTankBlock extends Block implements EntityBlock
{
    public static final IntegerProperty LEVEL = IntegerProperty.m_61631_("level", 0, 3);
    private static final VoxelShape SHAPE = m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 21.0D, 16.0D);

    public WaterTankBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
        // New tanks show full, matching the block entity's reading of full while no amount is
        // stored.
        m_49959_(this.f_49792_.m_61090_().m_61124_(LEVEL, 3));
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        return SHAPE;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
    {
        // The client only reports success; refilling and the message happen on the server.
        if (level.f_46443_)
        {
            return InteractionResult.SUCCESS;
        }

        if (level.m_7702_(pos) instanceof WaterTankBlockEntity tank)
        {
            ItemStack heldItem = player.m_21120_(hand);
            if (heldItem.m_150930_(Items.f_42447_))
            {
                tank.refill();
                // The held stack is swapped for a new stack of the other item unless the player
                // ability flag read here is set.
                if (!player.m_150110_().f_35937_)
                {
                    player.m_21008_(hand, new ItemStack(Items.f_42446_));
                }

                return InteractionResult.CONSUME;
            }

            // Rounds to a whole percent of CAPACITY: 150 of 600 shows 25%, and 599 shows 100%
            // because 99.83 rounds up.
            int percent = Math.round(tank.getWaterAmount() * 100.0F / WaterTankBlockEntity.CAPACITY);
            player.m_5661_(Component.m_237113_("Tank water: " + percent + "%"), true);
            return InteractionResult.CONSUME;
        }

        // Without a tank block entity the use is still consumed but does nothing.
        return InteractionResult.CONSUME;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.m_61104_(LEVEL);
    }

    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state)
    {
        return new WaterTankBlockEntity(pos, state);
    }
}
