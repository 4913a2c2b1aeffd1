/*
 * Stores a camera viewer's settings and builds its list of cameras. A server tick refreshes a
 * device cache that collectEntries also reads; collectEntries turns the cached positions into
 * camera entries of the viewer's group and sorts them by each camera's placement order.
 * ensureValidSelection then keeps the selected camera pointing at one of those entries. Name and
 * password live in persistent data, while the render-all flag and the selection are fields, and
 * all four are copied into and out of the saved tag. Passwords pass through sanitizePassword on
 * every read, write and comparison.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CameraViewerBlockEntity extends BlockEntity {
    private static final String NAME_TAG = "DeviceName";
    private static final String RENDER_ALL_TAG = "RenderAll";
    private static final String SELECTED_CAMERA_TAG = "SelectedCamera";
    private static final String PASSWORD_TAG = "ViewerPassword";

    /**
     * Holds the positions found with CameraSystem.cameraPredicate(); serverTick refreshes it and
     * collectEntries reads it, both passing a group.
     */
    private final FireSystemDeviceCache systemCache = new FireSystemDeviceCache("Camera viewer", CameraSystem.cameraPredicate());
    /**
     * Load also treats a tag without this key as true, so the default holds on both paths.
     */
    private boolean renderAllFeeds = true;
    // Long.MIN_VALUE marks that no camera is selected
    private long selectedCamera = Long.MIN_VALUE;

    public CameraViewerBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.CAMERA_VIEWER_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * Only refreshes the cache. The group is read from the current block state on each call, so a
     * changed group is used on the next tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, CameraViewerBlockEntity viewer) {
        viewer.systemCache.tick(level, pos, FireAlarmGroups.groupOf(state));
    }

    public String getDeviceName() {
        String customName = getPersistentData().m_128461_(NAME_TAG);
        // A blank stored name falls back to a position-based name, e.g. "Camera Viewer 10 64 -3".
        return customName.isBlank() ? defaultName() : customName;
    }

    /**
     * Trims first, then removes the key for a blank name so getDeviceName uses the default.
     * Otherwise it keeps at most 64 characters, e.g. a 70-character name keeps its first 64,
     * matching the name box limit on the config screen.
     */
    public void setDeviceName(String name) {
        String trimmed = name.trim();
        if (trimmed.isBlank()) {
            getPersistentData().m_128473_(NAME_TAG);
        } else {
            getPersistentData().m_128359_(NAME_TAG, trimmed.substring(0, Math.min(trimmed.length(), 64)));
        }
        m_6596_();
    }

    public boolean isRenderAllFeeds() {
        return renderAllFeeds;
    }

    public void setRenderAllFeeds(boolean renderAllFeeds) {
        this.renderAllFeeds = renderAllFeeds;
        m_6596_();
    }

    public BlockPos getSelectedCameraPos() {
        // The Long.MIN_VALUE marker maps to null, and setSelectedCameraPos maps null back to it.
        return selectedCamera == Long.MIN_VALUE ? null : BlockPos.m_122022_(selectedCamera);
    }

    public void setSelectedCameraPos(BlockPos selectedCameraPos) {
        this.selectedCamera = selectedCameraPos == null ? Long.MIN_VALUE : selectedCameraPos.m_121878_();
        m_6596_();
    }

    public String getViewerPassword() {
        // Sanitized on read as well, so the value always has the form setViewerPassword would
        // store.
        return sanitizePassword(getPersistentData().m_128461_(PASSWORD_TAG));
    }

    public boolean hasPassword() {
        // Counts as set only if sanitizing leaves a character, e.g. "!!" gives an empty string and
        // means no password.
        return !getViewerPassword().isBlank();
    }

    public void setViewerPassword(String password) {
        String sanitized = sanitizePassword(password);
        // Input that sanitizes to empty removes the key, which clears the password.
        if (sanitized.isBlank()) {
            getPersistentData().m_128473_(PASSWORD_TAG);
        } else {
            getPersistentData().m_128359_(PASSWORD_TAG, sanitized);
        }
        m_6596_();
    }

    public boolean passwordMatches(String password) {
        // Both sides are sanitized, so with stored "AB12" the input "ab-12" matches. With no
        // password set, any input that sanitizes to empty matches.
        return getViewerPassword().equals(sanitizePassword(password));
    }

    /**
     * Each cached position is checked again here: it must still hold a camera block entity, and
     * its block state must be in the given group, before it becomes an entry.
     */
    public List<CameraEntry> collectEntries(Level level, BlockPos viewerPos, int group) {
        List<BlockPos> cameraPositions = systemCache.positions(level, viewerPos, group);
        List<CameraEntry> entries = new ArrayList<>();
        for (BlockPos cameraPos : cameraPositions) {
            if (!(level.m_7702_(cameraPos) instanceof CameraBlockEntity camera)) {
                continue;
            }

            BlockState cameraState = level.m_8055_(cameraPos);
            if (!FireAlarmGroups.sameGroup(cameraState, group)) {
                continue;
            }

            // Blocks without the facing property are listed as facing north.
            Direction facing = cameraState.m_61138_(WallSafetyDeviceBlock.FACING)
                ? cameraState.m_61143_(WallSafetyDeviceBlock.FACING)
                : Direction.NORTH;
            entries.add(new CameraEntry(camera.getDeviceName(), cameraPos.m_7949_(), facing));
        }
        // Order by placement, falling back to position
        entries.sort((left, right) -> {
            // Ties, e.g. two cameras with order 5, fall back to BlockPos ordering, so equal orders
            // still sort the same way every time.
            long leftOrder = placementOrder(level, left.pos());
            long rightOrder = placementOrder(level, right.pos());
            int compareOrder = Long.compare(leftOrder, rightOrder);
            if (compareOrder != 0) {
                return compareOrder;
            }
            return left.pos().compareTo(right.pos());
        });
        return entries;
    }

    private long placementOrder(Level level, BlockPos pos) {
        // A position without a camera block entity gets Long.MAX_VALUE, which places it after
        // cameras with a smaller order.
        return level.m_7702_(pos) instanceof CameraBlockEntity camera ? camera.getPlacementOrder() : Long.MAX_VALUE;
    }

    /**
     * An empty list clears the selection. With no selection, the first entry is chosen. A
     * selection not found among the entries also falls back to the first. Example: with entries A
     * and B and B selected, B stays; if B drops out, A becomes selected.
     */
    public void ensureValidSelection(List<CameraEntry> entries) {
        if (entries.isEmpty()) {
            selectedCamera = Long.MIN_VALUE;
            return;
        }
        if (selectedCamera == Long.MIN_VALUE) {
            selectedCamera = entries.get(0).pos().m_121878_();
            return;
        }
        for (CameraEntry entry : entries) {
            if (entry.pos().m_121878_() == selectedCamera) {
                return;
            }
        }
        selectedCamera = entries.get(0).pos().m_121878_();
    }

    /**
     * Writes name and password only when non-blank, the render-all flag always, and the selection
     * only when one is set. Load treats a missing key as blank, true or no selection.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        String customName = getPersistentData().m_128461_(NAME_TAG);
        if (!customName.isBlank()) {
            tag.m_128359_(NAME_TAG, customName);
        }
        String password = getViewerPassword();
        if (!password.isBlank()) {
            tag.m_128359_(PASSWORD_TAG, password);
        }
        tag.m_128379_(RENDER_ALL_TAG, renderAllFeeds);
        if (selectedCamera != Long.MIN_VALUE) {
            tag.m_128356_(SELECTED_CAMERA_TAG, selectedCamera);
        }
    }

    /**
     * A missing name or password key clears the persistent value instead of keeping an old one. A
     * loaded password is sanitized again.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_(NAME_TAG)) {
            getPersistentData().m_128359_(NAME_TAG, tag.m_128461_(NAME_TAG));
        } else {
            getPersistentData().m_128473_(NAME_TAG);
        }
        if (tag.m_128441_(PASSWORD_TAG)) {
            getPersistentData().m_128359_(PASSWORD_TAG, sanitizePassword(tag.m_128461_(PASSWORD_TAG)));
        } else {
            getPersistentData().m_128473_(PASSWORD_TAG);
        }
        renderAllFeeds = !tag.m_128441_(RENDER_ALL_TAG) || tag.m_128471_(RENDER_ALL_TAG);
        selectedCamera = tag.m_128441_(SELECTED_CAMERA_TAG) ? tag.m_128454_(SELECTED_CAMERA_TAG) : Long.MIN_VALUE;
    }

    // Keeps only upper-case letters and digits, at most 12 characters
    public static String sanitizePassword(String password) {
        if (password == null || password.isBlank()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String upper = password.toUpperCase();
        // Upper-cases before filtering, so lower-case letters are kept. The loop stops once 12
        // characters are kept, e.g. "ab-cd 12" gives "ABCD12".
        for (int index = 0; index < upper.length() && builder.length() < 12; index++) {
            char current = upper.charAt(index);
            if ((current >= 'A' && current <= 'Z') || (current >= '0' && current <= '9')) {
                builder.append(current);
            }
        }
        return builder.toString();
    }

    private String defaultName() {
        // Built from the block position's three coordinates.
        return "Camera Viewer " + f_58858_.m_123341_() + " " + f_58858_.m_123342_() + " " + f_58858_.m_123343_();
    }
}
