// Stand-in for Minecraft 1.20.1's Level: only what the Fire Alarm mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    private static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
        ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "dimension")),
        new ResourceLocation("minecraft", "overworld"));
    /**
     * Fixed build height limits; in the game they come from the level's dimension type.
     */
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 319;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();

    // Host-side: what this level was asked to play / show, in order.
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();

    private final World world;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
        this.world = new World();
    }

    // Host-side: a level that reads and writes the same blocks, block entities, entities and time as shareWith
    // (the client level of the same JVM).
    protected Level(Level shareWith, boolean clientSide) {
        this.f_46443_ = clientSide;
        this.world = shareWith.world;
    }

    public record PlayedSound(BlockPos pos, SoundEvent sound) {
    }

    public record Particle(ParticleOptions options, double x, double y, double z) {
    }

    private static final class World {
        final Map<BlockPos, BlockState> states = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final List<Entity> entities = new ArrayList<>();
        final List<Player> players = new ArrayList<>();
        long gameTime;
        RecipeManager recipes;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = world.states.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return world.blockEntities.get(pos);
    }

    // Everything is loaded; only positions outside the build height are not.
    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() <= MAX_Y;
    }

    public long m_46467_() {
        return world.gameTime;
    }

    public ResourceKey<Level> m_46472_() {
        // Always the overworld key, unlike the game, where each level returns the key of its own
        // dimension.
        return OVERWORLD;
    }

    public RecipeManager m_7465_() {
        if (world.recipes == null) {
            world.recipes = RecipeManager.loadFromClasspath();
        }
        return world.recipes;
    }

    @Override
    public RegistryAccess m_9598_() {
        // Always the empty registry access, unlike the game's level, which returns the registries
        // of its world.
        return RegistryAccess.EMPTY;
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46749_(pos)) {
            return false;
        }
        BlockPos at = pos.m_7949_();
        BlockState old = m_8055_(at);
        if (old == state) {
            return false;
        }
        if (state.m_60795_()) {
            world.states.remove(at);
        } else {
            world.states.put(at, state);
        }
        if (old.m_60734_() != state.m_60734_()) {
            world.blockEntities.remove(at);
        }
        // Only the new state's onPlace runs; the game also calls onRemove on the old state at this
        // point, which this stub does not.
        if (!f_46443_) {
            state.onPlace(this, at, old, (flags & 64) != 0);
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = world.blockEntities.get(at);
            if (blockEntity == null) {
                blockEntity = entityBlock.m_142194_(at, state);
                if (blockEntity != null) {
                    blockEntity.setLevel(this);
                    world.blockEntities.put(at, blockEntity);
                }
            } else {
                blockEntity.setBlockState(state);
            }
        }
        if (!f_46443_ && (flags & 1) != 0) {
            m_46672_(at, state.m_60734_());
        }
        // The game clears flags 1 and 32 before these shape updates and stops after a recursion
        // depth limit; this stub passes the flags on unchanged with no depth limit.
        if ((flags & 16) == 0) {
            updateNeighbourShapes(at, state, flags);
        }
        return true;
    }

    // Each neighbour re-checks its state against the changed block (updateShape), as setBlock does without flag 16.
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        for (Direction direction : NEIGHBOUR_ORDER) {
            BlockPos neighbourPos = pos.m_121945_(direction);
            BlockState neighbour = m_8055_(neighbourPos);
            BlockState updated = neighbour.updateShape(direction.m_122424_(), state, this, neighbourPos, pos);
            if (updated != neighbour) {
                m_7731_(neighbourPos, updated, flags);
            }
        }
    }

    private static final Direction[] NEIGHBOUR_ORDER = {
        Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH
    };

    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Always air here; the game instead puts back the block of the fluid at pos, which is air
        // only where there is no fluid.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (isMoving ? 64 : 0));
    }

    // Tells the six neighbours of pos that the block there changed: each one's neighborChanged runs.
    public void m_46672_(BlockPos pos, Block changed) {
        for (Direction direction : NEIGHBOUR_ORDER) {
            BlockPos neighbourPos = pos.m_121945_(direction);
            m_8055_(neighbourPos).neighborChanged(this, neighbourPos, changed, pos.m_7949_(), false);
        }
    }

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
        sounds.add(new PlayedSound(pos.m_7949_(), sound));
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, x, y, z));
    }

    // Host-side: the client's display tick, animateTick of each block within radius blocks of (x, y, z) on every
    // axis, with this level's random.
    public void animateTick(double x, double y, double z, int radius) {
        for (Map.Entry<BlockPos, BlockState> entry : new ArrayList<>(world.states.entrySet())) {
            BlockPos pos = entry.getKey();
            if (Math.abs(pos.m_123341_() + 0.5 - x) <= radius && Math.abs(pos.m_123342_() + 0.5 - y) <= radius
                    && Math.abs(pos.m_123343_() + 0.5 - z) <= radius) {
                entry.getValue().m_60734_().m_214162_(entry.getValue(), this, pos, f_46441_);
            }
        }
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    @Override
    public List<? extends Player> m_6907_() {
        return Collections.unmodifiableList(world.players);
    }

    // Host-side: every entity in the level that is not removed, players included.
    public List<Entity> entities() {
        List<Entity> all = new ArrayList<>();
        for (Entity entity : world.entities) {
            if (!entity.isRemoved()) {
                all.add(entity);
            }
        }
        all.addAll(world.players);
        return all;
    }

    // Host-side: the server level's addFreshEntity and players' constructor store through these.
    protected boolean addEntity(Entity entity) {
        if (entity.isRemoved() || world.entities.contains(entity)) {
            return false;
        }
        world.entities.add(entity);
        return true;
    }

    protected void addPlayer(Player player) {
        world.players.add(player);
    }

    // One tick of the shared world: game time, block entity tickers, entities (discarded ones leave), players.
    protected void tickWorld() {
        world.gameTime++;
        for (Map.Entry<BlockPos, BlockEntity> entry : new ArrayList<>(world.blockEntities.entrySet())) {
            BlockEntity blockEntity = entry.getValue();
            if (world.blockEntities.get(entry.getKey()) != blockEntity) {
                continue;
            }
            tickBlockEntity(blockEntity);
        }
        world.entities.removeIf(Entity::isRemoved);
        for (Entity entity : new ArrayList<>(world.entities)) {
            if (!entity.isRemoved()) {
                entity.m_8119_();
            }
        }
        world.entities.removeIf(Entity::isRemoved);
        for (Player player : new ArrayList<>(world.players)) {
            player.m_8119_();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.m_58899_();
        BlockState state = m_8055_(pos);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntityTicker ticker = entityBlock.m_142354_(this, state, blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, pos, state, blockEntity);
            }
        }
    }
}
