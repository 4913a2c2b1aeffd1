// Stand-in for Forge 47's DistExecutor: only what the Fire Alarm mod uses.
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;

import java.util.function.Supplier;

public final class DistExecutor {
    private DistExecutor() {
    }

    /** The stand-in is a combined client and server, so client code always runs. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        toRun.get().run();
    }
}
