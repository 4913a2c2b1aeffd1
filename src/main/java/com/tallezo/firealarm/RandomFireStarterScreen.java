/*
 * Client screen for editing a random fire starter, with four digit-only text fields, an On/Off
 * toggle, and Save and Cancel buttons drawn over a hand-painted dark panel. The fields start from
 * the menu's values, and the toggle flips only a local flag. Save parses the fields, falling back
 * to the menu's values for blank or bad input, sends a group packet and then a settings packet to
 * the server, and closes. Cancel closes without sending anything.
 */
package com.tallezo.firealarm;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class RandomFireStarterScreen extends AbstractContainerScreen<RandomFireStarterMenu> {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFFB71C1C;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;

    private EditBox rangeBox;
    private EditBox intervalBox;
    private EditBox sizeBox;
    private EditBox groupBox;
    private Button enabledButton;
    /**
     * Local copy of the enabled flag, seeded from the menu and flipped by the toggle; it reaches
     * the server only when Save is pressed.
     */
    private boolean enabled;

    public RandomFireStarterScreen(RandomFireStarterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is 286 by 184, and the background wells and label positions below are laid out
        // against this size.
        this.f_97726_ = 286;
        this.f_97727_ = 184;
        this.enabled = menu.isEnabled();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Widgets sit in two rows 50 pixels apart, in columns at 18, 110 and 202 from the panel's
        // left edge, which match the dark wells drawn in the background.
        int fieldX = this.f_97735_ + 18;
        int firstRow = this.f_97736_ + 42;

        rangeBox = new EditBox(this.f_96547_, fieldX, firstRow, 76, 20, Component.m_237113_("Range"));
        // The length cap and the digit-only filter together bound the value, here to at most 999,
        // so parsing can never overflow; the empty string is allowed so the field can be cleared
        // while typing.
        rangeBox.m_94199_(3);
        rangeBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,3}"));
        rangeBox.m_94144_(Integer.toString(f_97732_.getRangeBlocks()));
        m_142416_(rangeBox);

        intervalBox = new EditBox(this.f_96547_, fieldX + 92, firstRow, 76, 20, Component.m_237113_("Seconds"));
        intervalBox.m_94199_(4);
        intervalBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,4}"));
        intervalBox.m_94144_(Integer.toString(f_97732_.getIntervalSeconds()));
        m_142416_(intervalBox);

        sizeBox = new EditBox(this.f_96547_, fieldX + 184, firstRow, 66, 20, Component.m_237113_("Size"));
        sizeBox.m_94199_(2);
        sizeBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,2}"));
        sizeBox.m_94144_(Integer.toString(f_97732_.getFireSize()));
        m_142416_(sizeBox);

        groupBox = new EditBox(this.f_96547_, fieldX, firstRow + 50, 76, 20, Component.m_237113_("Group"));
        groupBox.m_94199_(2);
        groupBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,2}"));
        // The group is shown through FireAlarmGroups.displayGroup and read back with
        // parseDisplayGroup, so the text is in display form rather than the raw group number.
        groupBox.m_94144_(FireAlarmGroups.displayGroup(f_97732_.getGroup()));
        m_142416_(groupBox);

        enabledButton = m_142416_(Button.m_253074_(Component.m_237119_(), button -> toggleEnabled())
                .m_252987_(fieldX + 92, firstRow + 50, 76, 20)
                .m_253136_());
        // Sets the label right away, because the button is built with empty text.
        updateEnabledButton();

        m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> saveAndClose())
                .m_252987_(this.f_97735_ + 184, this.f_97736_ + 150, 84, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> m_7379_())
                .m_252987_(this.f_97735_ + 94, this.f_97736_ + 150, 84, 20)
                .m_253136_());
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A focused text box keeps every key but escape, the inventory key included.
        if (keyCode != 256 && m_7222_() instanceof EditBox box && box.m_94204_()) {
            // The box's own result is ignored and true is returned, so the key never reaches the
            // container screen's handling.
            box.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Filling the whole area in the edge colour and then the inner panel 3 pixels in leaves a
        // 3-pixel border; the red header band covers the top down to y+30.
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, PANEL_EDGE);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 3, PANEL_COLOR);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + 30, HEADER_COLOR);

        // Dark wells behind the five widgets: range, seconds and size in the top row, and group
        // and the power toggle in the second.
        graphics.m_280509_(f_97735_ + 18, f_97736_ + 39, f_97735_ + 94, f_97736_ + 64, 0xFF101214);
        graphics.m_280509_(f_97735_ + 110, f_97736_ + 39, f_97735_ + 186, f_97736_ + 64, 0xFF101214);
        graphics.m_280509_(f_97735_ + 202, f_97736_ + 39, f_97735_ + 268, f_97736_ + 64, 0xFF101214);
        graphics.m_280509_(f_97735_ + 18, f_97736_ + 89, f_97735_ + 94, f_97736_ + 114, 0xFF101214);
        graphics.m_280509_(f_97735_ + 110, f_97736_ + 89, f_97735_ + 186, f_97736_ + 114, 0xFF101214);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates here are relative to the panel's corner, unlike the background, which
        // adds f_97735_ and f_97736_ itself.
        graphics.m_280614_(this.f_96547_, this.f_96539_, 14, 11, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Range (2-150)", 18, 30, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Time seconds", 110, 30, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Fire size", 202, 30, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Group", 18, 80, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Power", 110, 80, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "10s to 30m", 202, 80, MUTED_TEXT_COLOR, false);
    }

    private void saveAndClose() {
        // Blank or unparseable text keeps the menu's current value; for example, clearing the
        // range field and saving sends the original range again.
        int range = parseInt(rangeBox.m_94155_(), f_97732_.getRangeBlocks());
        int interval = parseInt(intervalBox.m_94155_(), f_97732_.getIntervalSeconds());
        int size = parseInt(sizeBox.m_94155_(), f_97732_.getFireSize());
        // The group travels in its own packet, sent before the settings packet, which has no group
        // field.
        FireAlarmNetworking.sendToServer(new BlockGroupUpdatePacket(f_97732_.getPos(), FireAlarmGroups.parseDisplayGroup(groupBox.m_94155_())));
        FireAlarmNetworking.sendToServer(new RandomFireStarterUpdatePacket(f_97732_.getPos(), range, interval, size, enabled));
        m_7379_();
    }

    private void toggleEnabled() {
        enabled = !enabled;
        updateEnabledButton();
    }

    private void updateEnabledButton() {
        // The null check lets this run before the button has been created.
        if (enabledButton != null) {
            enabledButton.m_93666_(Component.m_237113_(enabled ? "On" : "Off"));
        }
    }

    /**
     * Returns the fallback for null, blank, or any text that Integer.parseInt rejects, such as a
     * number too large for an int.
     */
    private static int parseInt(String value, int fallback) {
        if (value == null || value.isBlank()) {
            return fallback;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }
}
