// Stand-in for Minecraft 1.20.1's OverlayTexture: only what the Fire Alarm mod uses.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // No overlay: nothing in the stand-in reads the value.
    public static final int f_118083_ = 0;
}
