// Stand-in for Minecraft 1.20.1's ItemBlockRenderTypes (with Forge 47's setRenderLayer): only what the Fire Alarm mod uses.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> LAYERS = new HashMap<>();

    public static void setRenderLayer(Block block, RenderType type) {
        LAYERS.put(block, type);
    }

    /** Host-side: the chunk layer set for the block, or null when none was set (solid). */
    @Nullable
    public static RenderType layerOf(Block block) {
        return LAYERS.get(block);
    }
}
