// Stand-in for Minecraft 1.20.1's SignalGetter: only what the Fire Alarm mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface SignalGetter extends BlockGetter {
    // True when any of the six neighbours sends a signal into pos.
    default boolean m_276867_(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (signalFrom(pos.m_121945_(direction), direction) > 0) {
                return true;
            }
        }
        return false;
    }

    // The signal the block at pos gives out towards the side `direction` came from; a solid block also carries
    // the strong (direct) signal that its own neighbours push into it.
    private int signalFrom(BlockPos pos, Direction direction) {
        BlockState state = m_8055_(pos);
        int signal = state.getSignal(this, pos, direction);
        return isConductor(state, pos) ? Math.max(signal, directSignalInto(pos)) : signal;
    }

    private int directSignalInto(BlockPos pos) {
        int best = 0;
        for (Direction direction : Direction.values()) {
            BlockPos from = pos.m_121945_(direction);
            best = Math.max(best, m_8055_(from).getDirectSignal(this, from, direction));
        }
        return best;
    }

    // A full solid cube that is not itself a signal source conducts redstone, as in the game.
    private boolean isConductor(BlockState state, BlockPos pos) {
        if (state.m_60795_() || state.isSignalSource()) {
            return false;
        }
        for (Direction direction : Direction.values()) {
            if (!state.m_60783_(this, pos, direction)) {
                return false;
            }
        }
        return true;
    }
}
