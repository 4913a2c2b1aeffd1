// Stand-in for Minecraft 1.20.1's CollisionContext: only what the Fire Alarm mod uses.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {
    };

    static CollisionContext empty() {
        return EMPTY;
    }
}
