// Stand-in for Minecraft 1.20.1's Frustum: only what the Fire Alarm mod uses (a view that culls nothing).
package net.minecraft.client.renderer.culling;

public class Frustum {
}
