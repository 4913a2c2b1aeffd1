/*
 * Draws the client screen for a fire alarm panel menu: a coloured header, a scrollable list of
 * triggered devices, an editable group number and buttons for panel actions. Every button turns
 * into a packet sent to the server, carrying the menu's panel position; the screen changes no
 * state itself. The device list and group come from the menu and stay fixed while the screen is
 * open. Scrolling changes only scrollOffset, which the label pass reads to pick the five entries
 * it shows.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class FireAlarmPanelScreen extends AbstractContainerScreen<FireAlarmPanelMenu> {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;
    private static final int WARNING_COLOR = 0xFFFFC857;
    private static final int FIRE_HEADER_COLOR = 0xFFB71C1C;
    private static final int EMERGENCY_HEADER_COLOR = 0xFF1565C0;

    /**
     * Index of the first shown device entry, kept between 0 and the entry count minus 5 by the
     * scroll handler.
     */
    private int scrollOffset;
    private EditBox groupBox;

    public FireAlarmPanelScreen(FireAlarmPanelMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The drawing and hit-test code below spans the panel from f_97735_/f_97736_ out by these
        // two values, 352 by 250.
        this.f_97726_ = 352;
        this.f_97727_ = 250;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.groupBox = new EditBox(this.f_96547_, this.f_97735_ + 18, this.f_97736_ + 170, 64, 20, Component.m_237113_("Group"));
        // The filter accepts only empty text or up to two digits, so any group the box can hold is
        // a number from 0 to 99 in text form.
        this.groupBox.m_94199_(2);
        this.groupBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,2}"));
        // Starts from the menu's group as FireAlarmGroups formats it, and saveGroup parses the box
        // text back with the matching FireAlarmGroups call.
        this.groupBox.m_94144_(FireAlarmGroups.displayGroup(this.f_97732_.getGroup()));
        this.m_142416_(this.groupBox);

        this.m_142416_(Button.m_253074_(Component.m_237113_("Save Group"), button -> this.saveGroup())
                .m_252987_(this.f_97735_ + 90, this.f_97736_ + 170, 88, 20)
                .m_253136_());
        // Silence, Ack and Reset send the same packet type and differ only in the action constant
        // they pass.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Silence"), button -> FireAlarmNetworking.sendToServer(new FireAlarmPanelActionPacket(this.f_97732_.getPanelPos(), FireAlarmPanelActionPacket.SILENCE)))
                .m_252987_(this.f_97735_ + 18, this.f_97736_ + 196, 74, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Ack"), button -> FireAlarmNetworking.sendToServer(new FireAlarmPanelActionPacket(this.f_97732_.getPanelPos(), FireAlarmPanelActionPacket.ACK)))
                .m_252987_(this.f_97735_ + 98, this.f_97736_ + 196, 54, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Reset"), button -> FireAlarmNetworking.sendToServer(new FireAlarmPanelActionPacket(this.f_97732_.getPanelPos(), FireAlarmPanelActionPacket.RESET)))
                .m_252987_(this.f_97735_ + 158, this.f_97736_ + 196, 64, 20)
                .m_253136_());
        // Passes the menu's emergency flag on, so the pattern menu opens for the panel's current
        // mode.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Flash"), button -> FireAlarmNetworking.sendToServer(new OpenAlarmFlashPatternMenuPacket(this.f_97732_.getPanelPos(), this.f_97732_.isEmergencyMode())))
                .m_252987_(this.f_97735_ + 228, this.f_97736_ + 196, 72, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Emergency mode gives a blue header and fire mode a red one; nothing else in the layout
        // changes.
        int headerColor = this.f_97732_.isEmergencyMode() ? EMERGENCY_HEADER_COLOR : FIRE_HEADER_COLOR;
        // Rectangles are layered: an edge colour over the whole panel, the body colour inset by 3,
        // a header band down to 30, then a dark list box 14 in from each side between 54 and 148,
        // the same area the scroll handler tests.
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, PANEL_EDGE);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + this.f_97727_ - 3, PANEL_COLOR);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + 30, headerColor);
        graphics.m_280509_(this.f_97735_ + 14, this.f_97736_ + 54, this.f_97735_ + this.f_97726_ - 14, this.f_97736_ + 148, 0xFF101214);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates in this pass carry no f_97735_/f_97736_ offset, unlike the background code
        // above.
        graphics.m_280614_(this.f_96547_, this.f_96539_, 14, 11, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Triggered devices", 16, 40, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Panel group", 18, 156, MUTED_TEXT_COLOR, false);

        List<TriggeredSprinklerEntry> entries = this.f_97732_.getTriggeredDevices();
        // An empty list shows a message and returns before the counter, so the scroll state is
        // never read.
        if (entries.isEmpty()) {
            graphics.m_280056_(this.f_96547_, "No triggered devices in this panel group.", 24, 82, MUTED_TEXT_COLOR, false);
            return;
        }
        int start = this.scrollOffset;
        // At most five entries show; with 3 entries end is 3, with 12 and offset 4 it is 9.
        int end = Math.min(entries.size(), start + 5);
        int y = 62;
        for (int index = start; index < end; index++) {
            TriggeredSprinklerEntry entry = entries.get(index);
            graphics.m_280056_(this.f_96547_, entry.name(), 24, y, WARNING_COLOR, false);
            // Each entry takes two lines, name then type and block coordinates, so rows step by
            // 20.
            graphics.m_280056_(this.f_96547_, entry.type() + " at " + entry.pos().m_123341_() + ", " + entry.pos().m_123342_() + ", " + entry.pos().m_123343_(), 24, y + 10, TEXT_COLOR, false);
            y += 20;
        }
        if (entries.size() > 5) {
            // Shown only when entries overflow, for example 8 entries at offset 3 give "4-8 / 8".
            graphics.m_280056_(this.f_96547_, (this.scrollOffset + 1) + "-" + end + " / " + entries.size(), this.f_97726_ - 72, 40, MUTED_TEXT_COLOR, false);
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // With 8 entries maxScroll is 3; at 5 or fewer it is 0 and wheel events fall through to
        // the parent.
        int maxScroll = Math.max(0, this.f_97732_.getTriggeredDevices().size() - 5);
        if (maxScroll > 0 && mouseX >= this.f_97735_ + 14 && mouseX <= this.f_97735_ + this.f_97726_ - 14 && mouseY >= this.f_97736_ + 54 && mouseY <= this.f_97736_ + 148) {
            // Moves one entry per wheel notch, with a positive delta moving toward the top,
            // clamped to the range 0 to maxScroll.
            this.scrollOffset = Math.max(0, Math.min(maxScroll, this.scrollOffset - (int) Math.signum(delta)));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A focused text box keeps every key but escape, the inventory key included.
        if (keyCode != 256 && this.m_7222_() instanceof EditBox box && box.m_94204_()) {
            box.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void saveGroup() {
        // Sends whatever the box holds when pressed; the box's filter limits the text to at most
        // two digits or nothing.
        FireAlarmNetworking.sendToServer(new BlockGroupUpdatePacket(this.f_97732_.getPanelPos(), FireAlarmGroups.parseDisplayGroup(this.groupBox.m_94155_())));
    }
}
