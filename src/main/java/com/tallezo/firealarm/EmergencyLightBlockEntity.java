/*
 * Holds one light's flash settings and, on each server tick, switches the block's LIT state on a
 * square wave. The wave runs only while the light is enabled and, if redstone is required,
 * powered. The interval, the redstone flag and the enabled flag are saved, but the wave's position
 * is not.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EmergencyLightBlockEntity extends BlockEntity {
    private static final String INTERVAL_TAG = "FlashIntervalTicks";
    private static final String REDSTONE_TAG = "RequiresRedstone";
    private static final String ENABLED_TAG = "Enabled";

    /**
     * Ticks spent in each half of the wave. The default of 10 gives a 20-tick on/off cycle.
     */
    private int flashIntervalTicks = 10;
    private boolean requiresRedstone;
    private boolean enabled = true;
    private int tick;

    public EmergencyLightBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.EMERGENCY_LIGHT_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * Lit for the first interval ticks of each cycle and unlit for the rest. With an interval of
     * 10, ticks 0–9 are lit and ticks 10–19 are dark, then the cycle wraps. When the light cannot
     * flash, its position resets to 0 and it is forced off.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, EmergencyLightBlockEntity light) {
        boolean canFlash = light.enabled
                && (!light.requiresRedstone || level.m_276867_(pos));
        if (!canFlash) {
            light.tick = 0;
            if (state.m_61143_(EmergencyLightBlock.LIT)) {
                level.m_7731_(pos, state.m_61124_(EmergencyLightBlock.LIT, false), 3);
            }
            return;
        }

        boolean lit = (light.tick / Math.max(1, light.flashIntervalTicks)) % 2 == 0;
        // The state is written only when it differs, so ticks that change nothing cause no block
        // updates.
        if (state.m_61143_(EmergencyLightBlock.LIT) != lit) {
            level.m_7731_(pos, state.m_61124_(EmergencyLightBlock.LIT, lit), 3);
        }
        // Math.max(1, …) keeps the divisor and modulus from being zero, and the modulo keeps tick
        // within 0 to 2 × interval − 1.
        light.tick = (light.tick + 1) % (Math.max(1, light.flashIntervalTicks) * 2);
    }

    public void setConfig(int flashIntervalTicks, boolean requiresRedstone, boolean enabled) {
        // Clamped to 1–1200, and the wave restarts from the lit half.
        this.flashIntervalTicks = Math.max(1, Math.min(1200, flashIntervalTicks));
        this.requiresRedstone = requiresRedstone;
        this.enabled = enabled;
        this.tick = 0;
        m_6596_();
    }

    public int getFlashIntervalTicks() {
        return flashIntervalTicks;
    }

    public boolean requiresRedstone() {
        return requiresRedstone;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_(INTERVAL_TAG, flashIntervalTicks);
        tag.m_128379_(REDSTONE_TAG, requiresRedstone);
        tag.m_128379_(ENABLED_TAG, enabled);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Missing tags load as an interval of 10, no redstone requirement and enabled. tick is not
        // read, so the wave restarts at 0 after loading.
        flashIntervalTicks = Math.max(1, Math.min(1200,
                tag.m_128441_(INTERVAL_TAG) ? tag.m_128451_(INTERVAL_TAG) : 10));
        requiresRedstone = tag.m_128471_(REDSTONE_TAG);
        enabled = !tag.m_128441_(ENABLED_TAG) || tag.m_128471_(ENABLED_TAG);
    }
}
