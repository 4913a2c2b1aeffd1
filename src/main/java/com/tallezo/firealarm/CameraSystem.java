/*
 * Supplies a block-state test that matches exactly the states whose m_60734_ result is a
 * CameraBlock or a subclass of it.
 */
package com.tallezo.firealarm;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public final class CameraSystem {
    private CameraSystem() {
    }

    public static Predicate<BlockState> cameraPredicate() {
        return state -> state.m_60734_() instanceof CameraBlock;
    }
}
