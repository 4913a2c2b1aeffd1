/*
 * Carries a snapshot of a viewer for the camera screen: its position, name, camera entries, group,
 * render-all flag and selected camera. writeNetworkData and fromNetwork are a matched pair that
 * fix the wire order. The camera list is preceded by its count, and the optional selection by a
 * presence flag. All fields are final, so the menu keeps the values written when it was opened.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class CameraViewerMenu extends AbstractContainerMenu {
    private final BlockPos viewerPos;
    private final String viewerName;
    private final List<CameraEntry> cameras;
    private final int group;
    private final boolean renderAll;
    private final BlockPos selectedCameraPos;

    public CameraViewerMenu(int containerId, Inventory inventory, BlockPos viewerPos, String viewerName, List<CameraEntry> cameras, int group, boolean renderAll, BlockPos selectedCameraPos) {
        super(FireAlarmMod.CAMERA_VIEWER_MENU.get(), containerId);
        this.viewerPos = viewerPos;
        this.viewerName = viewerName;
        // List.copyOf makes an unmodifiable copy, so later changes to the passed list do not
        // appear, and callers of getCameras cannot change it. It rejects null entries.
        this.cameras = List.copyOf(cameras);
        this.group = group;
        this.renderAll = renderAll;
        this.selectedCameraPos = selectedCameraPos;
    }

    public static CameraViewerMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        BlockPos viewerPos = buffer.m_130135_();
        String viewerName = buffer.m_130277_();
        // The count comes first so the loop knows how many entries to read. For example, a count
        // of 3 reads three CameraEntry records before the group.
        int count = buffer.m_130242_();
        List<CameraEntry> cameras = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            cameras.add(CameraEntry.read(buffer));
        }
        int group = buffer.m_130242_();
        boolean renderAll = buffer.readBoolean();
        // A false flag means no selection and gives null, matching a null selectedCameraPos on the
        // writing side.
        BlockPos selectedCameraPos = buffer.readBoolean() ? buffer.m_130135_() : null;
        return new CameraViewerMenu(containerId, inventory, viewerPos, viewerName, cameras, group, renderAll, selectedCameraPos);
    }

    /**
     * Must write fields in the order fromNetwork reads them; changing one side alone shifts every
     * later field.
     */
    public static void writeNetworkData(FriendlyByteBuf buffer, BlockPos viewerPos, String viewerName, List<CameraEntry> cameras, int group, boolean renderAll, BlockPos selectedCameraPos) {
        buffer.m_130064_(viewerPos);
        buffer.m_130070_(viewerName);
        buffer.m_130130_(cameras.size());
        cameras.forEach(entry -> entry.write(buffer));
        buffer.m_130130_(group);
        buffer.writeBoolean(renderAll);
        buffer.writeBoolean(selectedCameraPos != null);
        if (selectedCameraPos != null) {
            buffer.m_130064_(selectedCameraPos);
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // Uses the same two conditions as the other viewer menus, with the block entity checked
        // first.
        return player.m_9236_().m_7702_(viewerPos) instanceof CameraViewerBlockEntity
            && player.m_20275_(viewerPos.m_123341_() + 0.5D, viewerPos.m_123342_() + 0.5D, viewerPos.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public BlockPos getViewerPos() {
        return viewerPos;
    }

    public String getViewerName() {
        return viewerName;
    }

    public List<CameraEntry> getCameras() {
        return cameras;
    }

    public int getGroup() {
        return group;
    }

    public boolean isRenderAll() {
        return renderAll;
    }

    public BlockPos getSelectedCameraPos() {
        return selectedCameraPos;
    }
}
