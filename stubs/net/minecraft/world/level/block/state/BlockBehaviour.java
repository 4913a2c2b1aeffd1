// Stand-in for Minecraft 1.20.1's BlockBehaviour: only what the Fire Alarm mod uses.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Each hook returns the game's default, and BlockStateBase passes every call to its owning block
 * with itself as the state; unlike the game, it keeps no per-state cache, so a face check is
 * worked out again on each call.
 */
public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level,
            BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    // The block at fromPos, next to pos, changed (updateNeighborsAt); by default nothing reacts.
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block changed, BlockPos fromPos,
            boolean isMoving) {
    }

    public boolean m_7899_(BlockState state) {
        return false;
    }

    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    // Nothing in the stand-in reads a block's settings (strength, sound, light, occlusion), so none are kept.
    public static class Properties {
        private Properties() {
        }

        // Host-side: fresh settings (Blocks uses it for the vanilla blocks).
        public static Properties of() {
            return new Properties();
        }

        /**
         * Ignores the given block, where the game copies that block's settings; this stub keeps no
         * settings to copy.
         */
        public static Properties m_60926_(BlockBehaviour block) {
            return new Properties();
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties m_60918_(SoundType soundType) {
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            return this;
        }

        public Properties m_60955_() {
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        private BlockState asState() {
            return (BlockState) this;
        }

        public Block m_60734_() {
            return owner;
        }

        public boolean m_60713_(Block block) {
            return owner == block;
        }

        public boolean m_60795_() {
            return owner.isAir();
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) {
            return owner.m_5940_(asState(), level, pos, CollisionContext.empty());
        }

        // True when the shape covers the whole face of the block cube on that side.
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) {
            // Tests the outline shape from m_5940_, where the game tests the block's support
            // shape, which a block can define apart from its outline.
            return coversFace(getShape(level, pos), direction);
        }

        private static boolean coversFace(VoxelShape shape, Direction direction) {
            Direction.Axis axis = direction.m_122434_();
            boolean positive = direction.m_122429_() + direction.getStepY() + direction.m_122431_() > 0;
            // The boxes touching that face, as rectangles [u1, u2] x [v1, v2] on it.
            List<double[]> rects = new ArrayList<>();
            TreeSet<Double> us = new TreeSet<>(List.of(0.0, 1.0));
            TreeSet<Double> vs = new TreeSet<>(List.of(0.0, 1.0));
            for (AABB box : shape.toAabbs()) {
                double[] min = {box.minX, box.minY, box.minZ};
                double[] max = {box.maxX, box.maxY, box.maxZ};
                int a = axis.ordinal();
                if (positive ? max[a] < 1.0 || min[a] >= 1.0 : min[a] > 0.0 || max[a] <= 0.0) {
                    continue;
                }
                int u = a == 0 ? 1 : 0;
                int v = a == 2 ? 1 : 2;
                double[] rect = {clamp(min[u]), clamp(max[u]), clamp(min[v]), clamp(max[v])};
                rects.add(rect);
                us.add(rect[0]);
                us.add(rect[1]);
                vs.add(rect[2]);
                vs.add(rect[3]);
            }
            Double[] uEdges = us.toArray(new Double[0]);
            Double[] vEdges = vs.toArray(new Double[0]);
            for (int i = 0; i + 1 < uEdges.length; i++) {
                for (int j = 0; j + 1 < vEdges.length; j++) {
                    double cu = (uEdges[i] + uEdges[i + 1]) / 2;
                    double cv = (vEdges[j] + vEdges[j + 1]) / 2;
                    if (rects.stream().noneMatch(r -> r[0] <= cu && cu <= r[1] && r[2] <= cv && cv <= r[3])) {
                        return false;
                    }
                }
            }
            return true;
        }

        private static double clamp(double value) {
            return Math.max(0.0, Math.min(1.0, value));
        }

        public boolean m_60710_(LevelReader level, BlockPos pos) {
            return owner.m_7898_(asState(), level, pos);
        }

        public BlockState m_60717_(Rotation rotation) {
            return owner.m_6843_(asState(), rotation);
        }

        public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.m_6227_(asState(), level, hit.getBlockPos(), player, hand, hit);
        }

        public BlockState updateShape(Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos,
                BlockPos neighbourPos) {
            return owner.m_7417_(asState(), direction, neighbour, level, pos, neighbourPos);
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            owner.m_6807_(asState(), level, pos, oldState, movedByPiston);
        }

        public void neighborChanged(Level level, BlockPos pos, Block changed, BlockPos fromPos, boolean isMoving) {
            owner.m_6861_(asState(), level, pos, changed, fromPos, isMoving);
        }

        public boolean isSignalSource() {
            return owner.m_7899_(asState());
        }

        public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
            return owner.m_6378_(asState(), level, pos, direction);
        }

        public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) {
            return owner.m_6376_(asState(), level, pos, direction);
        }
    }
}
