// Stand-in for Minecraft 1.20.1's HitResult: only what the Fire Alarm mod uses.
package net.minecraft.world.phys;

public abstract class HitResult {
    /**
     * The game keeps location for getLocation(); this stub drops it.
     */
    protected HitResult(Vec3 location) {
    }
}
