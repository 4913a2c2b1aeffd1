// Stand-in for Minecraft 1.20.1's OverlayTexture: only what the Fire Alarm mod uses.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // Packed overlay coordinates: u (no hurt flash) = 0 in the low half, v (no white flash) = 10 in the high half.
    public static final int f_118083_ = 0 | 10 << 16;
}
