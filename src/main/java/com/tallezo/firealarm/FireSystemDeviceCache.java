/*
 * Keeps, for one owner, a set of device positions of one group inside a cube around an origin,
 * rebuilt by a scan spread over many ticks. tick registers the origin in FireSystemDeviceIndex and
 * counts down a cooldown. When the cooldown runs out or the cache goes stale, it starts a scan
 * that checks a budgeted number of positions per call. Hits gather in pendingPositions, and
 * finishScan swaps them into cachedPositions in one step. positions merges live index entries with
 * cached entries that still match, and falls back to a bounded shell-by-shell scan when nothing is
 * cached. Range, budget and refresh interval are read from FireAlarmSettings on each use.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FireSystemDeviceCache {
    /**
     * Caps the positions checked by limitedFallbackScan, counted across all shells together.
     */
    private static final int FALLBACK_SCAN_LIMIT = 4096;

    private final String ownerName;
    private final Predicate<BlockState> acceptedDevice;
    /**
     * Positions are stored as packed longs; the LinkedHashSet drops duplicates and keeps discovery
     * order.
     */
    private final Set<Long> cachedPositions = new LinkedHashSet<>();
    /**
     * Scan hits collect here so cachedPositions stays usable until finishScan replaces it.
     */
    private final Set<Long> pendingPositions = new LinkedHashSet<>();

    private boolean scanning;
    private long scanIndex;
    private long totalPositions;
    /**
     * -1 means no completed scan, which makes isFresh false.
     */
    private long lastCompletedGameTime = -1L;
    private long scanStartedNanos;
    private int scanRange = -1;
    private int scanGroup = -1;
    /**
     * -1 means not yet seeded; the first tick replaces it with a delay derived from the origin.
     */
    private int refreshCooldown = -1;
    private int scannedThisRefresh;

    public FireSystemDeviceCache(String ownerName, Predicate<BlockState> acceptedDevice) {
        this.ownerName = ownerName;
        this.acceptedDevice = acceptedDevice;
    }

    public void tick(Level level, BlockPos origin, int group) {
        FireSystemDeviceIndex.register(level, origin);

        int refreshTicks = refreshIntervalTicks();
        // Seeding with spreadDelay keeps caches at different origins from all rescanning on the
        // same tick.
        if (refreshCooldown < 0) {
            refreshCooldown = spreadDelay(origin, refreshTicks);
        }

        if (!scanning) {
            refreshCooldown--;
            // The cooldown only counts down between scans. A new scan starts once it reaches 0, or
            // earlier if the cache is stale or empty.
            if (refreshCooldown > 0 && isFresh(level)) {
                return;
            }
            beginScan(level, origin, group);
        }

        // The scan also advances in the same tick it begins.
        scanChunk(level, origin, group);
    }

    /**
     * Fresh means a scan completed within twice the refresh interval and found at least one
     * device. With a 100-tick interval, a scan finished at time 1000 stays fresh through 1200. An
     * empty result is never fresh, so tick starts a new scan on its next call after each one ends.
     */
    public boolean isFresh(Level level) {
        return lastCompletedGameTime >= 0L
                && level.m_46467_() - lastCompletedGameTime <= refreshIntervalTicks() * 2L
                && !cachedPositions.isEmpty();
    }

    public List<BlockPos> positions(Level level, BlockPos origin, int group) {
        List<BlockPos> indexedPositions = FireSystemDeviceIndex.positions(level, origin, group, acceptedDevice);
        // The fallback runs only when nothing is cached and the last scan is not fresh.
        if (!isFresh(level) && cachedPositions.isEmpty()) {
            limitedFallbackScan(level, origin, group);
        }

        // Index hits go in first, and the set merges cached duplicates into them.
        Set<Long> mergedPositions = new LinkedHashSet<>();
        for (BlockPos indexedPos : indexedPositions) {
            mergedPositions.add(indexedPos.m_121878_());
        }
        for (long packedPos : cachedPositions) {
            BlockPos cachedPos = BlockPos.m_122022_(packedPos);
            // Unloaded positions are skipped instead of being read.
            if (!level.m_46749_(cachedPos)) {
                continue;
            }
            BlockState state = level.m_8055_(cachedPos);
            // Cached entries are checked again because the block may have changed or been removed
            // since the scan.
            if (FireAlarmGroups.sameGroup(state, group) && acceptedDevice.test(state)) {
                mergedPositions.add(packedPos);
            }
        }

        List<BlockPos> positions = new ArrayList<>(mergedPositions.size());
        for (long packedPos : mergedPositions) {
            positions.add(BlockPos.m_122022_(packedPos));
        }
        return positions;
    }

    /**
     * Returns a copy of the raw cache without checking the blocks again.
     */
    public List<BlockPos> cachedPositions() {
        List<BlockPos> positions = new ArrayList<>(cachedPositions.size());
        for (long packedPos : cachedPositions) {
            positions.add(BlockPos.m_122022_(packedPos));
        }
        return positions;
    }

    public void refreshSoon() {
        // On the next tick that is not scanning, the decrement takes this to -1 and a scan begins.
        refreshCooldown = 0;
    }

    /**
     * Fixes the range and group for the whole scan. The cube side is 2r+1, so r=8 gives 17 and
     * 4913 positions; long arithmetic avoids int overflow.
     */
    private void beginScan(Level level, BlockPos origin, int group) {
        scanRange = FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE);
        scanGroup = group;
        long width = scanRange * 2L + 1L;
        totalPositions = width * width * width;
        scanIndex = 0L;
        scannedThisRefresh = 0;
        pendingPositions.clear();
        // If the computed total is not positive, the scan finishes at once with an empty result; a
        // range of -1 gives a total of -1.
        scanning = totalPositions > 0L;
        scanStartedNanos = System.nanoTime();
        if (!scanning) {
            finishScan(level, origin);
        }
    }

    private void scanChunk(Level level, BlockPos origin, int group) {
        // The index-to-position mapping depends on range and group, so a change in the middle of a
        // scan restarts it from index 0.
        if (group != scanGroup
                || FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE) != scanRange) {
            beginScan(level, origin, group);
        }

        int budget = FireAlarmSettings.intValue("systemCacheScanBudget", FireAlarmConfig.SYSTEM_CACHE_SCAN_BUDGET);
        long width = scanRange * 2L + 1L;
        long layerSize = width * width;
        BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos();
        int checked = 0;

        // The index walks x fastest, then z, then y. With r=1: width 3, layerSize 9, and index 13
        // gives y=1, layer 4, z=1, x=1, which is the origin itself.
        while (checked < budget && scanIndex < totalPositions) {
            long yIndex = scanIndex / layerSize;
            long layerIndex = scanIndex % layerSize;
            long zIndex = layerIndex / width;
            long xIndex = layerIndex % width;
            // Subtracting the range puts index 0 at the corner origin-(r,r,r).
            scanPos.m_122178_(
                    origin.m_123341_() + (int) xIndex - scanRange,
                    origin.m_123342_() + (int) yIndex - scanRange,
                    origin.m_123343_() + (int) zIndex - scanRange);
            // Unloaded positions still count toward the budget and the logged total.
            scannedThisRefresh++;
            if (level.m_46749_(scanPos)) {
                BlockState state = level.m_8055_(scanPos);
                if (FireAlarmGroups.sameGroup(state, group) && acceptedDevice.test(state)) {
                    pendingPositions.add(scanPos.m_121878_());
                }
            }
            checked++;
            scanIndex++;
        }

        if (scanIndex >= totalPositions) {
            finishScan(level, origin);
        }
    }

    /**
     * Publishes the pending hits, records the completion time used by isFresh, and resets the
     * cooldown to a full interval.
     */
    private void finishScan(Level level, BlockPos origin) {
        cachedPositions.clear();
        cachedPositions.addAll(pendingPositions);
        pendingPositions.clear();
        scanning = false;
        lastCompletedGameTime = level.m_46467_();
        refreshCooldown = refreshIntervalTicks();

        if (FireAlarmSettings.boolValue("systemCacheLogging", FireAlarmConfig.SYSTEM_CACHE_LOGGING)) {
            double millis = (System.nanoTime() - scanStartedNanos) / 1_000_000.0;
            FireAlarmMod.LOGGER.info("{} cache scan at {} found {} devices after checking {} positions in {} ms",
                    ownerName,
                    origin.m_123344_(),
                    cachedPositions.size(),
                    scannedThisRefresh,
                    String.format("%.2f", millis));
        }
    }

    /**
     * Grows a cube from radius 0 and checks only each new outer shell, stopping after 4096
     * positions. Shell sizes run 1, 26, 98, …, and the cumulative total is (2r+1)^3. That reaches
     * 3375 at r=7, so the loop stops partway through r=8. BlockPos iteration still visits inner
     * positions, which are skipped without being counted.
     */
    private void limitedFallbackScan(Level level, BlockPos origin, int group) {
        int range = FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE);
        int checked = 0;
        cachedPositions.clear();
        long started = System.nanoTime();

        for (int radius = 0; radius <= range && checked < FALLBACK_SCAN_LIMIT; radius++) {
            for (BlockPos pos : BlockPos.m_121940_(
                    origin.m_7918_(-radius, -radius, -radius),
                    origin.m_7918_(radius, radius, radius))) {
                if (checked >= FALLBACK_SCAN_LIMIT) {
                    break;
                }
                // Only the outer shell of the cube at this radius is new; inner positions were already checked.
                int shellRadius = Math.max(Math.max(
                        Math.abs(pos.m_123341_() - origin.m_123341_()),
                        Math.abs(pos.m_123342_() - origin.m_123342_())),
                        Math.abs(pos.m_123343_() - origin.m_123343_()));
                if (shellRadius != radius) {
                    continue;
                }
                checked++;
                if (!level.m_46749_(pos)) {
                    continue;
                }
                BlockState state = level.m_8055_(pos);
                if (FireAlarmGroups.sameGroup(state, group) && acceptedDevice.test(state)) {
                    cachedPositions.add(pos.m_121878_());
                }
            }
        }

        // If nothing is found, the time stays -1 so the cache stays not fresh. refreshSoon then
        // makes the next tick start a full scan.
        lastCompletedGameTime = cachedPositions.isEmpty() ? -1L : level.m_46467_();
        refreshSoon();
        if (FireAlarmSettings.boolValue("systemCacheLogging", FireAlarmConfig.SYSTEM_CACHE_LOGGING)) {
            double millis = (System.nanoTime() - started) / 1_000_000.0;
            FireAlarmMod.LOGGER.info("{} limited fallback scan at {} found {} devices after checking {} positions in {} ms",
                    ownerName,
                    origin.m_123344_(),
                    cachedPositions.size(),
                    checked,
                    String.format("%.2f", millis));
        }
    }

    private static int refreshIntervalTicks() {
        // Converts seconds to ticks at 20 per second, with a floor of 20 ticks; 0 or negative
        // settings give 20.
        return Math.max(20, FireAlarmSettings.intValue("systemCacheRefreshSeconds",
                FireAlarmConfig.SYSTEM_CACHE_REFRESH_SECONDS) * 20);
    }

    private static int spreadDelay(BlockPos pos, int refreshTicks) {
        int spread = Math.max(20, refreshTicks);
        // Example: pos (1,2,3) gives 31+34+39=104, and with a spread of 100 the delay is 4.
        // floorMod keeps the result in 0..spread-1 for negative coordinates too.
        return Math.floorMod(pos.m_123341_() * 31 + pos.m_123342_() * 17 + pos.m_123343_() * 13, spread);
    }
}
