// Stand-in for Minecraft 1.20.1's BlockItem: only what the Fire Alarm mod uses.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    /** Host side: the block this item places. */
    public Block getBlock() {
        return block;
    }

    // Named after its block, "block.<namespace>.<path>", as in the game.
    @Override
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return "block." + id.m_135827_() + "." + id.getPath();
    }
}
