/*
 * Shows the cameras of a viewer's group as a scrollable grid of cards, and lets the player pick
 * one or open a live view. The camera list, selection, group and viewer position all come from the
 * menu; the screen itself keeps only the scroll row. renderCameraGrid and m_6375_ compute the same
 * layout: one or two cameras get that many 148-wide columns, three or more get three 98-wide
 * columns, with rows 50 apart and two rows visible. Clicking a card sends a
 * CameraViewerUpdatePacket and replaces the screen with a new one whose menu holds the new
 * selection. Live View opens CameraFocusScreen at the selected index.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CameraViewerScreen extends AbstractContainerScreen<CameraViewerMenu> {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFF1565C0;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;
    private static final int ACCENT_COLOR = 0xFF7FC3FF;
    private static final int SUBPANEL_COLOR = 0xFF101214;
    private static final int SLOT_COLOR = 0xFF17191B;
    private static final int SLOT_SELECTED = 0xFF21466B;
    private static final int CARD_HEADER = 0xFF13385C;

    private static final int GRID_X = 16;
    private static final int GRID_Y = 42;
    private static final int GRID_W = 324;
    private static final int GRID_H = 108;
    private static final int FOOTER_Y = 156;
    private static final int CARD_HEIGHT = 42;
    private static final int ROW_SPACING = 50;

    private Button viewButton;
    /**
     * This is the index of the first grid row shown. The wheel handler and ensureSelectionVisible
     * keep it within 0 to maxScrollRow().
     */
    private int scrollRow;

    public CameraViewerScreen(CameraViewerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 356;
        this.f_97727_ = 188;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The offset is reset before ensureSelectionVisible recomputes it, so a rebuilt screen
        // does not carry an old offset.
        scrollRow = 0;

        viewButton = m_142416_(Button.m_253074_(Component.m_237113_("Live View"), button -> openSelectedCamera())
                .m_252987_(f_97735_ + f_97726_ - 126, f_97736_ + FOOTER_Y, 110, 20)
                .m_253136_());

        // The button must exist before updateButtons runs, because that method sets its visibility
        // from selectedEntry().
        updateButtons();
        ensureSelectionVisible();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, PANEL_EDGE);
        graphics.m_280509_(x + 3, y + 3, x + f_97726_ - 3, y + f_97727_ - 3, PANEL_COLOR);
        graphics.m_280509_(x + 3, y + 3, x + f_97726_ - 3, y + 30, HEADER_COLOR);
        graphics.m_280509_(x + GRID_X, y + GRID_Y, x + GRID_X + GRID_W, y + GRID_Y + GRID_H, SUBPANEL_COLOR);

        renderCameraGrid(graphics);
        renderSelectedInfo(graphics);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280056_(f_96547_, f_97732_.getViewerName(), 14, 11, TEXT_COLOR, false);
        // The group label is drawn at a fixed x of 276, near the right edge of the 356-wide panel.
        graphics.m_280056_(f_96547_, "Group " + FireAlarmGroups.displayGroup(f_97732_.getGroup()), 276, 11, TEXT_COLOR, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets such as Live View get the click first; cards are hit-tested only if nothing else
        // took it.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }

        List<CameraEntry> entries = f_97732_.getCameras();
        // This must match the layout rule in renderCameraGrid, or clicks land on the wrong card.
        // With no cameras, columns is 0, and the method returns before the modulo below could
        // divide by zero.
        int columns = entries.size() <= 2 ? entries.size() : 3;
        if (columns <= 0) {
            return false;
        }

        int cardWidth = columns == 3 ? 98 : 148;
        int gap = 8;
        int startX = f_97735_ + GRID_X + 8;
        int startY = f_97736_ + GRID_Y + 8;
        int visibleBottom = f_97736_ + GRID_Y + GRID_H - 8;

        for (int index = 0; index < entries.size(); index++) {
            int column = index % columns;
            int row = index / columns;
            int cardLeft = startX + column * (cardWidth + gap);
            int cardTop = startY + (row - scrollRow) * ROW_SPACING;
            // Cards that lie wholly outside the visible band are skipped, so a scrolled-out card
            // cannot be clicked. For example, with scrollRow 1, row 0 has its top at startY - 50
            // and its bottom at startY - 8, which is above startY.
            if (cardTop + CARD_HEIGHT < startY || cardTop > visibleBottom) {
                continue;
            }

            if (mouseX >= cardLeft && mouseX <= cardLeft + cardWidth && mouseY >= cardTop && mouseY <= cardTop + CARD_HEIGHT) {
                selectCamera(entries.get(index));
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (mouseX >= f_97735_ + GRID_X && mouseX <= f_97735_ + GRID_X + GRID_W
                && mouseY >= f_97736_ + GRID_Y && mouseY <= f_97736_ + GRID_Y + GRID_H) {
            int maxScroll = maxScrollRow();
            // When all rows fit, the wheel event falls through to super instead of being consumed.
            if (maxScroll > 0) {
                // Math.signum turns any delta into a one-row step, and a positive delta moves
                // toward the top. The result is then clamped; for example, scrollRow 1 with delta
                // 3.0 gives 0.
                scrollRow = (int) Math.max(0, Math.min(maxScroll, scrollRow - Math.signum(delta)));
                return true;
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private void renderCameraGrid(GuiGraphics graphics) {
        List<CameraEntry> entries = f_97732_.getCameras();
        if (entries.isEmpty()) {
            graphics.m_280056_(f_96547_, "No cameras in this group.", f_97735_ + GRID_X + 12, f_97736_ + GRID_Y + 14, MUTED_TEXT_COLOR, false);
            return;
        }

        int columns = entries.size() <= 2 ? entries.size() : 3;
        int cardWidth = columns == 3 ? 98 : 148;
        int gap = 8;
        int startX = f_97735_ + GRID_X + 8;
        int startY = f_97736_ + GRID_Y + 8;
        int clipLeft = f_97735_ + GRID_X + 1;
        int clipTop = f_97736_ + GRID_Y + 1;
        int clipRight = f_97735_ + GRID_X + GRID_W - 1;
        int clipBottom = f_97736_ + GRID_Y + GRID_H - 1;

        // The clip sits 1 pixel inside the grid frame. Every card is drawn, and the clip cuts off
        // rows scrolled partly or fully out. The call after the loop must pair with this one.
        graphics.m_280588_(clipLeft, clipTop, clipRight, clipBottom);

        for (int index = 0; index < entries.size(); index++) {
            int column = index % columns;
            int row = index / columns;
            int cardLeft = startX + column * (cardWidth + gap);
            int cardTop = startY + (row - scrollRow) * ROW_SPACING;
            CameraEntry entry = entries.get(index);
            boolean selected = isSelected(entry);

            graphics.m_280509_(cardLeft, cardTop, cardLeft + cardWidth, cardTop + CARD_HEIGHT, SLOT_COLOR);
            // The header strip takes SLOT_SELECTED on the chosen card, so the selection shows
            // inside the grid as well as in the footer.
            graphics.m_280509_(cardLeft + 1, cardTop + 1, cardLeft + cardWidth - 1, cardTop + 12, selected ? SLOT_SELECTED : CARD_HEADER);
            // Names are cut at 12 characters for the narrow three-column cards and at 18 for the
            // wider cards.
            graphics.m_280056_(f_96547_, trim(entry.name(), columns == 3 ? 12 : 18), cardLeft + 4, cardTop + 3, TEXT_COLOR, false);
            graphics.m_280056_(f_96547_, shortPos(entry), cardLeft + 4, cardTop + 18, selected ? ACCENT_COLOR : MUTED_TEXT_COLOR, false);
            graphics.m_280056_(f_96547_, prettyFacing(entry.facing()), cardLeft + 4, cardTop + 30, MUTED_TEXT_COLOR, false);
        }

        graphics.m_280618_();
    }

    private void renderSelectedInfo(GuiGraphics graphics) {
        CameraEntry selected = selectedEntry();
        // selectedEntry falls back to the first camera, so this returns early only when the list
        // is empty.
        if (selected == null) {
            return;
        }

        int infoX = f_97735_ + 16;
        int infoY = f_97736_ + FOOTER_Y + 5;
        graphics.m_280056_(f_96547_, trim(selected.name(), 28), infoX, infoY, TEXT_COLOR, false);
        graphics.m_280056_(f_96547_, shortPos(selected) + "  " + prettyFacing(selected.facing()), infoX, infoY + 11, MUTED_TEXT_COLOR, false);
    }

    private void openSelectedCamera() {
        CameraEntry selected = selectedEntry();
        if (selected != null) {
            // The focus screen gets this screen, the whole camera list and the selected entry's
            // index in that same list.
            Minecraft.m_91087_().m_91152_(new CameraFocusScreen(this, f_97732_.getCameras(), f_97732_.getCameras().indexOf(selected), f_97732_.getViewerName()));
        }
    }

    private void selectCamera(CameraEntry entry) {
        // false is sent as renderAll, so picking one camera also turns off the block's all-feeds
        // mode.
        FireAlarmNetworking.sendToServer(new CameraViewerUpdatePacket(f_97732_.getViewerPos(), false, entry.pos()));
        // Reopen the screen locally so the new selection shows right away
        Minecraft.m_91087_().m_91152_(new CameraViewerScreen(
                new CameraViewerMenu(
                        f_97732_.f_38840_,
                        f_96541_.f_91074_.m_150109_(),
                        f_97732_.getViewerPos(),
                        f_97732_.getViewerName(),
                        f_97732_.getCameras(),
                        f_97732_.getGroup(),
                        false,
                        entry.pos()
                ),
                f_96541_.f_91074_.m_150109_(),
                f_96539_
        ));
    }

    private void updateButtons() {
        if (viewButton != null) {
            // Visibility and the active state are set together, and only here during init.
            // selectedEntry() is null only for an empty list.
            viewButton.f_93624_ = selectedEntry() != null;
            viewButton.f_93623_ = selectedEntry() != null;
        }
    }

    private boolean isSelected(CameraEntry entry) {
        return f_97732_.getSelectedCameraPos() != null && f_97732_.getSelectedCameraPos().equals(entry.pos());
    }

    /**
     * This returns the first entry whose position equals the menu's selected position. With no
     * match it falls back to the first camera, so a null or stale selection still shows a card. It
     * returns null only when the list is empty.
     */
    private CameraEntry selectedEntry() {
        for (CameraEntry entry : f_97732_.getCameras()) {
            if (isSelected(entry)) {
                return entry;
            }
        }
        return f_97732_.getCameras().isEmpty() ? null : f_97732_.getCameras().get(0);
    }

    private int maxScrollRow() {
        // Math.max(1, ...) keeps columns at 1 or more, so an empty list gives 0 rows instead of
        // dividing by zero. For example, 7 cameras give ceil(7 / 3.0) = 3 rows, so the largest
        // scroll is 1.
        int columns = f_97732_.getCameras().size() <= 2 ? Math.max(1, f_97732_.getCameras().size()) : 3;
        int totalRows = (int) Math.ceil(f_97732_.getCameras().size() / (double) columns);
        // Two rows fit the 108-high grid: the second card's bottom sits at 8 + 50 + 42 = 100.
        int visibleRows = 2;
        return Math.max(0, totalRows - visibleRows);
    }

    private void ensureSelectionVisible() {
        CameraEntry selected = selectedEntry();
        if (selected == null) {
            scrollRow = 0;
            return;
        }

        int columns = f_97732_.getCameras().size() <= 2 ? Math.max(1, f_97732_.getCameras().size()) : 3;
        int selectedIndex = f_97732_.getCameras().indexOf(selected);
        // If the entry is not found, the view resets to the top.
        if (selectedIndex < 0) {
            scrollRow = 0;
            return;
        }

        int selectedRow = selectedIndex / columns;
        // This puts the selected row second from the top where the limits allow. For example, with
        // 9 cameras and selected index 7, the row is 2; 2 - 1 = 1, and the largest scroll is
        // ceil(9 / 3) - 2 = 1, so scrollRow becomes 1.
        scrollRow = Math.max(0, Math.min(maxScrollRow(), selectedRow - 1));
    }

    private static String shortPos(CameraEntry entry) {
        return entry.pos().m_123341_() + ", " + entry.pos().m_123342_() + ", " + entry.pos().m_123343_();
    }

    private static String prettyFacing(Direction direction) {
        // The name from m_122433_ is lowercased, then only its first letter is uppercased.
        String lower = direction.m_122433_().toLowerCase();
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    private static String trim(String value, int maxLength) {
        // Longer values keep maxLength - 1 characters and add "...", so the result can run 2
        // characters past maxLength. For example, a 20-character name with a limit of 12 becomes
        // 11 characters plus "...".
        return value.length() <= maxLength ? value : value.substring(0, Math.max(0, maxLength - 1)) + "...";
    }
}
