/*
 * Client screen for editing a sprinkler activation pull station's name, group and alarm-trigger
 * flag. It starts from the menu's values and keeps edits local. Save sends one
 * SprinklerActivationPullStationUpdatePacket and closes; Cancel closes without sending. m_7286_
 * draws the panel with the left/top offsets, and m_280003_ places labels at the same positions
 * without them.
 */
package com.tallezo.firealarm;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class SprinklerActivationPullStationScreen extends AbstractContainerScreen<SprinklerActivationPullStationMenu> {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFFB71C1C;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;

    private EditBox nameBox;
    private EditBox groupBox;
    /**
     * Local copy of the flag, flipped only by the toggle button and sent only by Save.
     */
    private boolean triggersAlarms;
    private Button triggerButton;

    public SprinklerActivationPullStationScreen(SprinklerActivationPullStationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Panel size 286 by 184; the background rectangles and every widget offset assume these.
        this.f_97726_ = 286;
        this.f_97727_ = 184;
        this.triggersAlarms = menu.triggersAlarms();
    }

    protected void m_7856_() {
        super.m_7856_();
        // These offsets are read after super.m_7856_, so they are in place before any widget is
        // positioned.
        int left = this.f_97735_;
        int top = this.f_97736_;

        this.nameBox = new EditBox(this.f_96547_, left + 18, top + 55, 250, 20, Component.m_237113_("Device name"));
        this.nameBox.m_94199_(64);
        this.nameBox.m_94144_(this.f_97732_.getDeviceName());
        this.m_142416_(this.nameBox);

        this.groupBox = new EditBox(this.f_96547_, left + 18, top + 109, 70, 20, Component.m_237113_("Group"));
        // Two characters at most, and the filter accepts only digits: "07" passes, "7a" is
        // refused, and empty is allowed so the box can be cleared.
        this.groupBox.m_94199_(2);
        this.groupBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,2}"));
        // Shows the display form of the group, which saveAndClose turns back with
        // parseDisplayGroup.
        this.groupBox.m_94144_(FireAlarmGroups.displayGroup(this.f_97732_.getGroup()));
        this.m_142416_(this.groupBox);

        // The click handler uses this.triggerButton, which this same statement assigns before any
        // click can happen.
        this.triggerButton = this.m_142416_(Button.m_253074_(Component.m_237113_(toggleLabel(this.triggersAlarms)), button -> {
            this.triggersAlarms = !this.triggersAlarms;
            this.triggerButton.m_93666_(Component.m_237113_(toggleLabel(this.triggersAlarms)));
        }).m_252987_(left + 170, top + 106, 80, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> this.saveAndClose()).m_252987_(left + 184, top + 150, 84, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> this.m_7379_()).m_252987_(left + 94, top + 150, 84, 20).m_253136_());
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A focused text box keeps every key but escape, the inventory key included.
        if (keyCode != 256 && this.m_7222_() instanceof EditBox box && box.m_94204_()) {
            box.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the background first and draws tooltips last, so they end up above the panel and
        // widgets.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Layers: a full edge fill, an interior inset by 3, a header strip down to 30, then dark
        // wells at 52..77 and 106..131 that sit behind the name box at 55..75 and the group box at
        // 109..129.
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, PANEL_EDGE);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + this.f_97727_ - 3, PANEL_COLOR);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + 30, HEADER_COLOR);
        graphics.m_280509_(this.f_97735_ + 18, this.f_97736_ + 52, this.f_97735_ + 268, this.f_97736_ + 77, 0xFF101214);
        graphics.m_280509_(this.f_97735_ + 18, this.f_97736_ + 106, this.f_97735_ + 88, this.f_97736_ + 131, 0xFF101214);
    }

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates omit the left/top offsets. "Device name" at x 18 sits above the name box
        // placed at left + 18.
        graphics.m_280614_(this.f_96547_, this.f_96539_, 14, 11, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Device name", 18, 42, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Group", 18, 98, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Trigger fire alarms", 104, 98, MUTED_TEXT_COLOR, false);
    }

    private void saveAndClose() {
        // The name is trimmed before sending, so "  Hall A " arrives as "Hall A"; the packet goes
        // out before the screen closes.
        FireAlarmNetworking.sendToServer(new SprinklerActivationPullStationUpdatePacket(this.f_97732_.getPos(), this.nameBox.m_94155_().trim(), FireAlarmGroups.parseDisplayGroup(this.groupBox.m_94155_()), this.triggersAlarms));
        this.m_7379_();
    }

    private static String toggleLabel(boolean value) {
        return value ? "On" : "Off";
    }
}
