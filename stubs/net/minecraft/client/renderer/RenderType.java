// Stand-in for Minecraft 1.20.1's RenderType: only what the Fire Alarm mod uses.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType TRANSLUCENT = new RenderType();

    private RenderType() {
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType();
    }

    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }
}
