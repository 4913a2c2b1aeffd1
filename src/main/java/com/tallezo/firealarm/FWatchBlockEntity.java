/*
 * Scans a box around an F-Watch on the server for fire sources and sets off nearby alarm devices.
 * Each tick it refreshes a device cache for its group. If a matching top block stands above, it
 * then checks up to a budgeted number of positions, resuming from a cursor kept between ticks. The
 * first fire source that is not in the learned set triggers activation and ends that tick.
 * learnCurrentSources records every fire source currently in the box, so existing fires are
 * ignored. The learned set is saved as x, y, z int triples and restored on load.
 */
package com.tallezo.firealarm;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FWatchBlockEntity extends BlockEntity {
    private static final String LEARNED_SOURCES_TAG = "LearnedSources";

    /**
     * This is the position in the flattened scan volume where the next tick resumes. It is not
     * written to the saved tag, so after a reload the sweep starts from the first position again.
     */
    private long scanIndex;
    /**
     * Positions are stored in packed long form, matching what isLearned looks up.
     */
    private final Set<Long> learnedSources = new HashSet<>();
    private final FireSystemDeviceCache systemCache =
            new FireSystemDeviceCache("F-Watch", AlarmSystem.activationDevicePredicate());

    public FWatchBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.F_WATCH_BLOCK_ENTITY.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FWatchBlockEntity watch) {
        // The device cache refreshes even when no top block is present; only the scan depends on
        // the top.
        watch.systemCache.tick(level, pos, FireAlarmGroups.groupOf(state));
        if (!hasTop(level, pos, state)) {
            return;
        }

        int horizontalRange = FireAlarmSettings.intValue("fWatchHorizontalRange", FireAlarmConfig.F_WATCH_HORIZONTAL_RANGE);
        int verticalRange = FireAlarmSettings.intValue("fWatchVerticalRange", FireAlarmConfig.F_WATCH_VERTICAL_RANGE);
        int scanBudget = FireAlarmSettings.intValue("fWatchScanBudget", FireAlarmConfig.F_WATCH_SCAN_BUDGET);
        // With a horizontal range of 8 and a vertical range of 4, the width is 17, the height is
        // 9, a layer holds 289 positions and the total is 2601. Long arithmetic keeps large ranges
        // from overflowing int.
        long width = horizontalRange * 2L + 1L;
        long height = verticalRange * 2L + 1L;
        long layerSize = width * width;
        long totalPositions = layerSize * height;
        // The width is always odd and so never zero, which means a non-positive total comes from a
        // negative vertical range. In that case the sweep is skipped and the cursor is cleared.
        if (totalPositions <= 0L) {
            watch.scanIndex = 0L;
            return;
        }
        // The range settings can shrink between ticks, leaving the cursor past the new end, so it
        // restarts at 0.
        if (watch.scanIndex >= totalPositions) {
            watch.scanIndex = 0L;
        }

        // Checks a limited slice of the watched volume each tick, resuming where the last tick stopped.
        BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos();
        for (int checked = 0; checked < scanBudget; checked++) {
            long current = watch.scanIndex;
            // x changes fastest, then z, then y. With width 17 and index 300: y index 1, layer
            // index 11, z index 0, x index 11, which is offset (3, -3, -8) from the block.
            long yIndex = current / layerSize;
            long layerIndex = current % layerSize;
            long zIndex = layerIndex / width;
            long xIndex = layerIndex % width;
            scanPos.m_122178_(
                    pos.m_123341_() + (int) xIndex - horizontalRange,
                    pos.m_123342_() + (int) yIndex - verticalRange,
                    pos.m_123343_() + (int) zIndex - horizontalRange);

            // The cursor advances before the loaded check, so an unloaded position is skipped
            // rather than retried, and the cursor wraps to 0 after the last position.
            watch.scanIndex = (watch.scanIndex + 1L) % totalPositions;

            if (!level.m_46749_(scanPos)) {
                continue;
            }

            BlockState source = level.m_8055_(scanPos);
            // The cursor is already past the triggering position, so the next tick continues
            // beyond it. A lasting unlearned fire is found again once per full sweep.
            if (isFireSource(source) && !watch.isLearned(scanPos)) {
                AlarmSystem.activateNearbyDevices(
                        level,
                        pos,
                        FireAlarmSettings.boolValue("activateFromFWatch", FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_F_WATCH));
                return;
            }
        }
    }

    private static boolean hasTop(Level level, BlockPos pos, BlockState state) {
        BlockState top = level.m_8055_(pos.m_7494_());
        // The scan needs the block above to be an FWatchTopBlock in the same group as this block.
        return top.m_60734_() instanceof FWatchTopBlock
                && FireAlarmGroups.sameGroup(top, FireAlarmGroups.groupOf(state));
    }

    public int learnCurrentSources(Level level, BlockPos detectorPos) {
        // Clearing first means relearning replaces the old set instead of adding to it. The box
        // uses the same range settings as the scan, and only loaded positions are checked.
        this.learnedSources.clear();
        int horizontalRange = FireAlarmSettings.intValue("fWatchHorizontalRange", FireAlarmConfig.F_WATCH_HORIZONTAL_RANGE);
        int verticalRange = FireAlarmSettings.intValue("fWatchVerticalRange", FireAlarmConfig.F_WATCH_VERTICAL_RANGE);
        BlockPos min = detectorPos.m_7918_(-horizontalRange, -verticalRange, -horizontalRange);
        BlockPos max = detectorPos.m_7918_(horizontalRange, verticalRange, horizontalRange);
        BlockPos.m_121990_(min, max)
                .filter(level::m_46749_)
                .filter(pos -> isFireSource(level.m_8055_(pos)))
                .map(BlockPos::m_121878_)
                .forEach(this.learnedSources::add);
        // Marking the entity changed keeps the new set from being lost at the next save.
        this.m_6596_();
        return this.learnedSources.size();
    }

    private boolean isLearned(BlockPos pos) {
        return this.learnedSources.contains(pos.m_121878_());
    }

    public List<BlockPos> cachedSystemDevices(Level level, BlockPos origin, int group) {
        return this.systemCache.positions(level, origin, group);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Each learned position takes three ints in x, y, z order, so n sources need an array of
        // 3n.
        int[] learned = new int[this.learnedSources.size() * 3];
        int index = 0;
        for (long source : this.learnedSources) {
            BlockPos pos = BlockPos.m_122022_(source);
            learned[index++] = pos.m_123341_();
            learned[index++] = pos.m_123342_();
            learned[index++] = pos.m_123343_();
        }
        tag.m_128385_(LEARNED_SOURCES_TAG, learned);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.learnedSources.clear();
        int[] learned = tag.m_128465_(LEARNED_SOURCES_TAG);
        // A trailing group of fewer than three ints is ignored.
        for (int index = 0; index + 2 < learned.length; index += 3) {
            this.learnedSources.add(BlockPos.m_121882_(
                    learned[index],
                    learned[index + 1],
                    learned[index + 2]));
        }
    }

    private static boolean isFireSource(BlockState state) {
        // Three specific blocks always count as fire sources. Either of two campfire blocks counts
        // only while its CampfireBlock property f_51227_ is true.
        return state.m_60713_(Blocks.f_50083_)
                || state.m_60713_(Blocks.f_50084_)
                || state.m_60713_(Blocks.f_49991_)
                || ((state.m_60713_(Blocks.f_50683_) || state.m_60713_(Blocks.f_50684_))
                && state.m_61143_(CampfireBlock.f_51227_));
    }
}
