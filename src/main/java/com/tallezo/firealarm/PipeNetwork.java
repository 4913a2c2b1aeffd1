/*
 * Answers two questions about pipe-family blocks around a position: whether any of them touch it,
 * and whether water can be drawn from a WaterTankBlockEntity reached through them. consumeWater
 * walks outward breadth-first. It follows connectedPositions for forward links and uses a local
 * scan for VerticalShiftPipeBlock links that point back at the current position. The class holds
 * no state, and each call builds its own queue and visited set.
 */
package com.tallezo.firealarm;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class PipeNetwork {
    /**
     * Caps how many positions one consumeWater call removes from its queue, bounding the work on
     * large networks.
     */
    private static final int MAX_SEARCH_NODES = 512;

    private PipeNetwork() {
    }

    public static boolean hasPipeConnection(Level level, BlockPos pos) {
        // Checks the six face neighbours and stops at the first network block.
        for (Direction direction : Direction.values()) {
            if (isNetworkBlock(level.m_8055_(pos.m_121945_(direction)))) {
                return true;
            }
        }
        return false;
    }

    // Breadth-first search through connected pipes for a tank that can supply the water.
    public static boolean consumeWater(Level level, BlockPos sprinklerPos, int amount) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();

        // Marking the start as visited stops a neighbour from queueing it again.
        visited.add(sprinklerPos);
        queue.add(sprinklerPos);

        int searched = 0;
        // The search stops after 512 positions even with entries left in the queue, returning
        // false as if no tank had been reached.
        while (!queue.isEmpty() && searched < MAX_SEARCH_NODES) {
            BlockPos current = queue.removeFirst();
            searched++;

            BlockState state = level.m_8055_(current);
            // A tank that refuses the amount is not a dead end: the search carries on through it
            // toward other tanks.
            if (state.m_60734_() instanceof WaterTankBlock
                    && level.m_7702_(current) instanceof WaterTankBlockEntity tank
                    && tank.consumeWater(amount)) {
                return true;
            }

            for (BlockPos next : connectedPositions(current, state)) {
                // A position is marked visited before the network check, so a non-pipe position is
                // looked up once per call and then skipped.
                if (visited.add(next) && isNetworkBlock(level.m_8055_(next))) {
                    queue.addLast(next);
                }
            }
            // A shift pipe's offset links work both ways: find the shift pipes that reach this position.
            for (BlockPos near : BlockPos.m_121940_(current.m_7918_(-2, -1, -2), current.m_7918_(2, 1, 2))) {
                BlockState nearState = level.m_8055_(near);
                if (nearState.m_60734_() instanceof VerticalShiftPipeBlock
                        && connectedPositions(near, nearState).contains(current) && visited.add(near.m_7949_())) {
                    queue.addLast(near.m_7949_());
                }
            }
        }

        return false;
    }

    private static boolean isNetworkBlock(BlockState state) {
        return state.m_60734_() instanceof PipeBlock
                || state.m_60734_() instanceof IndustrialPipeBlock
                || state.m_60734_() instanceof VerticalPipeBlock
                || state.m_60734_() instanceof VerticalShiftPipeBlock
                || state.m_60734_() instanceof PipeTurnBlock
                || state.m_60734_() instanceof IndustrialPipeTurnBlock
                || state.m_60734_() instanceof PipeElbowBlock
                || state.m_60734_() instanceof IndustrialPipeElbowBlock
                || state.m_60734_() instanceof PipeAdapterBlock
                || state.m_60734_() instanceof PipedSprinklerBlock
                || state.m_60734_() instanceof WaterTankBlock;
    }

    private static Set<BlockPos> connectedPositions(BlockPos pos, BlockState state) {
        // The set drops positions added twice and keeps insertion order, so face neighbours come
        // in Direction.values() order before any shift offsets.
        Set<BlockPos> connected = new LinkedHashSet<>();
        for (Direction direction : Direction.values()) {
            connected.add(pos.m_121945_(direction));
        }

        // Shift pipes also reach offset positions along their facing axis, one level up or down.
        if (state.m_60734_() instanceof VerticalShiftPipeBlock) {
            // This needs every VerticalShiftPipeBlock state to carry the f_54117_ property.
            Direction facing = state.m_61143_(HorizontalDirectionalBlock.f_54117_);
            Direction opposite = facing.m_122424_();
            connected.add(pos.m_5484_(facing, 2));
            connected.add(pos.m_5484_(opposite, 2));
            connected.add(pos.m_121945_(facing).m_7495_());
            connected.add(pos.m_121945_(opposite).m_7495_());
            connected.add(pos.m_5484_(facing, 2).m_7495_());
            connected.add(pos.m_5484_(opposite, 2).m_7495_());
            connected.add(pos.m_121945_(facing).m_7494_());
            connected.add(pos.m_121945_(opposite).m_7494_());
        }

        return connected;
    }
}
