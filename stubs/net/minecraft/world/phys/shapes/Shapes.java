// Stand-in for Minecraft 1.20.1's Shapes: only what the Fire Alarm mod uses.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.ToDoubleFunction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    // A box in block units (0..1).
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        if (minX > maxX || minY > maxY || minZ > maxZ) {
            throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        }
        if (minX == maxX || minY == maxY || minZ == maxZ) {
            return EMPTY;
        }
        return new VoxelShape(List.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    public static VoxelShape m_83113_(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op.apply(false, false)) {
            throw new IllegalArgumentException("Joining with an op true for two empty shapes gives an infinite shape");
        }
        if (op.apply(true, false) && op.apply(false, true) && op.apply(true, true)) {
            List<AABB> union = new ArrayList<>(first.toAabbs());
            union.addAll(second.toAabbs());
            return new VoxelShape(union);
        }
        // Any other op: evaluate it on each cell of the grid spanned by both shapes' box edges.
        double[] xs = edges(first, second, b -> b.minX, b -> b.maxX);
        double[] ys = edges(first, second, b -> b.minY, b -> b.maxY);
        double[] zs = edges(first, second, b -> b.minZ, b -> b.maxZ);
        List<AABB> cells = new ArrayList<>();
        for (int i = 0; i + 1 < xs.length; i++) {
            for (int j = 0; j + 1 < ys.length; j++) {
                for (int k = 0; k + 1 < zs.length; k++) {
                    double cx = (xs[i] + xs[i + 1]) / 2;
                    double cy = (ys[j] + ys[j + 1]) / 2;
                    double cz = (zs[k] + zs[k + 1]) / 2;
                    if (op.apply(first.contains(cx, cy, cz), second.contains(cx, cy, cz))) {
                        cells.add(new AABB(xs[i], ys[j], zs[k], xs[i + 1], ys[j + 1], zs[k + 1]));
                    }
                }
            }
        }
        return new VoxelShape(cells);
    }

    private static double[] edges(VoxelShape first, VoxelShape second, ToDoubleFunction<AABB> min, ToDoubleFunction<AABB> max) {
        TreeSet<Double> values = new TreeSet<>();
        for (VoxelShape shape : List.of(first, second)) {
            for (AABB box : shape.toAabbs()) {
                values.add(min.applyAsDouble(box));
                values.add(max.applyAsDouble(box));
            }
        }
        return values.stream().mapToDouble(Double::doubleValue).toArray();
    }
}
