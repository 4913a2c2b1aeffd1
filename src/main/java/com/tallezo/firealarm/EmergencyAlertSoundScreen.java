/*
 * Shows the sound options of an emergency alert alarm as a scrolling column of buttons, above a
 * name box, a two-digit group box and a Save button. The menu supplies the mode, the current sound
 * index, the name, the group and the position, and EmergencyAlertSoundSettings supplies the sound
 * count and labels for that mode. Clicking a sound row sends the name and group, then an
 * EmergencyAlertSoundUpdatePacket with the row index, then calls m_7379_. Save sends only the name
 * and group. scrollOffset ties the wheel handler, applyScroll, the scroll bar and maxScroll
 * together, all measured in pixels of 24-pixel rows.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class EmergencyAlertSoundScreen extends AbstractContainerScreen<EmergencyAlertSoundMenu> {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFF1565C0;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;

    /**
     * Holds the sound rows in display order. applyScroll and maxScroll both read this list, so its
     * size sets how far the list can scroll.
     */
    private final List<Button> soundButtons = new ArrayList<>();
    private EditBox nameBox;
    private EditBox groupBox;
    /**
     * Pixels the row list is shifted up. The wheel handler keeps it between 0 and maxScroll().
     */
    private int scrollOffset;

    public EmergencyAlertSoundScreen(EmergencyAlertSoundMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These two values serve as the panel's width and height in the drawing and hit-test code,
        // for example f_97735_ + f_97726_ as the right edge.
        f_97726_ = 310;
        f_97727_ = 190;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        nameBox = new EditBox(f_96547_, f_97735_ + 22, f_97736_ + 156, 148, 20, Component.m_237113_("Name"));
        nameBox.m_94199_(64);
        nameBox.m_94144_(f_97732_.getDeviceName());
        m_142416_(nameBox);

        groupBox = new EditBox(f_96547_, f_97735_ + 176, f_97736_ + 156, 48, 20, Component.m_237113_("Group"));
        groupBox.m_94199_(2);
        // The filter accepts empty text or at most two digits. The shown value comes from
        // FireAlarmGroups.displayGroup, and saveNameAndGroup turns it back with parseDisplayGroup.
        groupBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,2}"));
        groupBox.m_94144_(FireAlarmGroups.displayGroup(f_97732_.getGroup()));
        m_142416_(groupBox);

        // The list is cleared before rebuilding, so a repeat call does not keep buttons from an
        // earlier pass in the scroll list.
        soundButtons.clear();
        for (int sound = 0; sound < EmergencyAlertSoundSettings.soundCount(f_97732_.isSirenMode()); sound++) {
            // The loop counter is copied because the click lambda can only capture an effectively
            // final variable.
            final int selectedSound = sound;
            // "> " marks the row that matches the menu's current sound index.
            final String prefix = sound == f_97732_.getSoundIndex() ? "> " : "";
            Button button = Button.m_253074_(Component.m_237113_(prefix + EmergencyAlertSoundSettings.soundName(f_97732_.isSirenMode(), sound)), widget -> {
                        // The name and group are sent before the chosen index, so text typed in
                        // the boxes is kept even when a row click, not Save, ends the screen.
                        saveNameAndGroup();
                        FireAlarmNetworking.sendToServer(new EmergencyAlertSoundUpdatePacket(
                                f_97732_.getAlarmPos(),
                                selectedSound
                        ));
                        m_7379_();
                    })
                    .m_252987_(f_97735_ + 22, contentTop(), 266, 20)
                    .m_253136_();
            soundButtons.add(button);
            m_142416_(button);
        }
        applyScroll();

        m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> saveAndClose())
                .m_252987_(f_97735_ + 230, f_97736_ + 156, 58, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Wheel input is taken only over the list area and only when the rows overflow it.
        // Anywhere else it falls through to super.
        if (mouseX >= f_97735_ + 16 && mouseX <= f_97735_ + f_97726_ - 16
                && mouseY >= contentTop() - 4 && mouseY <= contentBottom()
                && maxScroll() > 0) {
            // One notch moves 24 pixels, which is one row plus its gap, and a positive delta
            // lowers the offset. With five rows maxScroll is 20, so one notch down from 0 gives
            // min(20, 24) = 20.
            scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - (int) Math.signum(delta) * 24));
            applyScroll();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A focused text box keeps every key but escape, the inventory key included.
        if (keyCode != 256 && m_7222_() instanceof EditBox box && box.m_94204_()) {
            box.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The fills are layered: the edge, a body inset by 3 pixels, a header band down to y+30, a
        // dark list well ending 4 pixels below contentBottom(), and dark backs that match the name
        // and group box rectangles.
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, PANEL_EDGE);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 3, PANEL_COLOR);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + 30, HEADER_COLOR);
        graphics.m_280509_(f_97735_ + 16, f_97736_ + 40, f_97735_ + f_97726_ - 16, contentBottom() + 4, 0xFF101214);
        graphics.m_280509_(f_97735_ + 22, f_97736_ + 156, f_97735_ + 170, f_97736_ + 176, 0xFF101214);
        graphics.m_280509_(f_97735_ + 176, f_97736_ + 156, f_97735_ + 224, f_97736_ + 176, 0xFF101214);
        renderScrollBar(graphics);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // These coordinates carry no f_97735_/f_97736_ offset, so they are relative to the panel.
        // The "Name" label at (22, 146) sits ten pixels above the name box at +22, +156.
        graphics.m_280614_(f_96547_, f_96539_, 14, 11, TEXT_COLOR, false);
        graphics.m_280056_(f_96547_, f_97732_.isSirenMode() ? "Select siren sound" : "Select emergency alert sound", 22, 33, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(f_96547_, "Name", 22, 146, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(f_96547_, "Group", 176, 146, MUTED_TEXT_COLOR, false);
    }

    /**
     * Rows are spaced 24 pixels apart, starting from contentTop() minus the offset. A row is shown
     * and usable only if all 20 of its pixels fit in the 100-pixel window. With five rows at
     * offset 0 the fifth row spans +142 to +162 and is hidden. At offset 20 the first row lands at
     * +26 and is hidden, while rows two to five fit.
     */
    private void applyScroll() {
        int y = contentTop() - scrollOffset;
        for (Button button : soundButtons) {
            button.m_253211_(y);
            boolean visible = y >= contentTop() && y + 20 <= contentBottom();
            button.f_93624_ = visible;
            button.f_93623_ = visible;
            y += 24;
        }
    }

    private void renderScrollBar(GuiGraphics graphics) {
        int maxScroll = maxScroll();
        // The bar is drawn only when the list overflows. With four siren rows maxScroll is 0 and
        // no bar appears.
        if (maxScroll <= 0) {
            return;
        }
        int trackX = f_97735_ + f_97726_ - 22;
        int trackTop = contentTop();
        int trackBottom = contentBottom();
        int trackHeight = trackBottom - trackTop;
        // The thumb size follows the visible share of the list, with a minimum of 16 pixels. For
        // five rows it is 100 * 100 / 120 = 83, and at offset 20 thumbY is 17 pixels below the
        // track top.
        int thumbHeight = Math.max(16, trackHeight * visibleRowsHeight() / (visibleRowsHeight() + maxScroll));
        int thumbY = trackTop + (trackHeight - thumbHeight) * scrollOffset / maxScroll;
        graphics.m_280509_(trackX, trackTop, trackX + 4, trackBottom, 0xFF050607);
        graphics.m_280509_(trackX, thumbY, trackX + 4, thumbY + thumbHeight, PANEL_EDGE);
    }

    private int contentTop() {
        return f_97736_ + 46;
    }

    private int contentBottom() {
        return f_97736_ + 146;
    }

    private int visibleRowsHeight() {
        // This is the 100-pixel window height, floored at one row.
        return Math.max(24, contentBottom() - contentTop());
    }

    private int maxScroll() {
        // The overflow is the row count times 24 minus the window, never negative. Five rows give
        // 20 and four rows give 0.
        int contentHeight = soundButtons.size() * 24;
        return Math.max(0, contentHeight - visibleRowsHeight());
    }

    private void saveNameAndGroup() {
        // The name is trimmed before sending, and both packets carry the menu's alarm position.
        FireAlarmNetworking.sendToServer(new SprinklerNameUpdatePacket(f_97732_.getAlarmPos(), nameBox.m_94155_().trim()));
        FireAlarmNetworking.sendToServer(new BlockGroupUpdatePacket(f_97732_.getAlarmPos(),
                FireAlarmGroups.parseDisplayGroup(groupBox.m_94155_())));
    }

    private void saveAndClose() {
        saveNameAndGroup();
        m_7379_();
    }
}
