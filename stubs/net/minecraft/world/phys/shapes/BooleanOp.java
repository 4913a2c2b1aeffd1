// Stand-in for Minecraft 1.20.1's BooleanOp: only what the Fire Alarm mod uses.
package net.minecraft.world.phys.shapes;

@FunctionalInterface
public interface BooleanOp {
    BooleanOp f_82695_ = (first, second) -> first || second;

    boolean apply(boolean first, boolean second);
}
