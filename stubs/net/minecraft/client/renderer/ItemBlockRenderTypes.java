// Stand-in for Minecraft 1.20.1's ItemBlockRenderTypes (with Forge 47's setRenderLayer): only what the Fire Alarm mod uses.
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    public static void setRenderLayer(Block block, RenderType type) {
    }
}
