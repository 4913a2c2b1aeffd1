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
    // Host-side: what an empty position holds.
    public static final Block AIR = named("air", new Block(BlockBehaviour.Properties.of()) {
        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    });
    public static final Block f_50075_ = named("iron_block",
            new Block(BlockBehaviour.Properties.of().m_60913_(5.0F, 6.0F).m_60918_(SoundType.f_56743_)));
    public static final Block f_49991_ = named("lava", new Block(BlockBehaviour.Properties.of()
            .m_60913_(100.0F, 100.0F).m_60953_(state -> 15)) {
        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    });
    public static final Block f_50083_ = named("fire",
            new BaseFireBlock(BlockBehaviour.Properties.of().m_60953_(state -> 15)) {
            });
    public static final Block f_50084_ = named("soul_fire",
            new BaseFireBlock(BlockBehaviour.Properties.of().m_60953_(state -> 10)) {
            });
    public static final Block f_50683_ = named("campfire", new CampfireBlock(BlockBehaviour.Properties.of()
            .m_60913_(2.0F, 2.0F).m_60918_(SoundType.f_56736_).m_60955_()
            .m_60953_(state -> state.m_61143_(CampfireBlock.f_51227_) ? 15 : 0)));
    public static final Block f_50684_ = named("soul_campfire", new CampfireBlock(BlockBehaviour.Properties.of()
            .m_60913_(2.0F, 2.0F).m_60918_(SoundType.f_56736_).m_60955_()
            .m_60953_(state -> state.m_61143_(CampfireBlock.f_51227_) ? 10 : 0)));

    private Blocks() {
    }

    private static Block named(String path, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", path), block);
        return block;
    }
}
