// Stand-in for Minecraft 1.20.1's Blocks: only what the Fire Alarm mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    // What an empty position holds.
    public static final Block f_50016_ = named("air", new Block(BlockBehaviour.Properties.of()) {
        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    });
    public static final Block f_50075_ = named("iron_block", new Block(BlockBehaviour.Properties.of()));
    /**
     * A plain block here, where the game's lava is a liquid block.
     */
    public static final Block f_49991_ = named("lava", new Block(BlockBehaviour.Properties.of()) {
        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    });
    /**
     * Unlike the game's fire, this defines no ticks of its own, so it does not spread or age.
     */
    public static final Block f_50083_ = named("fire", new BaseFireBlock(BlockBehaviour.Properties.of()) {
    });
    public static final Block f_50084_ = named("soul_fire", new BaseFireBlock(BlockBehaviour.Properties.of()) {
    });
    public static final Block f_50683_ = named("campfire", new CampfireBlock(BlockBehaviour.Properties.of()));
    public static final Block f_50684_ = named("soul_campfire", new CampfireBlock(BlockBehaviour.Properties.of()));

    private Blocks() {
    }

    private static Block named(String path, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", path), block);
        return block;
    }
}
