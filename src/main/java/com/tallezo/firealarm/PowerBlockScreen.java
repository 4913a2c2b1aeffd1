/*
 * Lets a player edit a power block's trigger mode, output mode, interval and group, starting from
 * the values in the menu. Buttons cycle or toggle local copies and refreshButtons() rewrites their
 * labels, while the three number boxes keep raw text. Save builds a PowerBlockUpdatePacket from
 * the local copies and the parsed box text and sends it to the server; Cancel just closes.
 */
package com.tallezo.firealarm;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class PowerBlockScreen extends AbstractContainerScreen<PowerBlockMenu> {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFFB71C1C;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;

    private EditBox groupBox;
    private EditBox ticksOnBox;
    private EditBox ticksOffBox;
    /**
     * Local working copies, changed by the buttons and sent only on Save.
     */
    private int triggerMode;
    private boolean removePowerMode;
    private boolean intervalEnabled;
    private Button triggerButton;
    private Button modeButton;
    private Button intervalButton;

    public PowerBlockScreen(PowerBlockMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is 300 by 218; every control position below is an offset from its top-left
        // corner.
        this.f_97726_ = 300;
        this.f_97727_ = 218;
        this.triggerMode = menu.getTriggerMode();
        this.removePowerMode = menu.isRemovePowerMode();
        this.intervalEnabled = menu.isIntervalEnabled();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int x = this.f_97735_ + 18;

        triggerButton = m_142416_(Button.m_253074_(Component.m_237119_(), button -> {
            // Cycles System, Pull Stations, Detectors and back to System: 0, 1, 2, 0.
            triggerMode = (triggerMode + 1) % 3;
            refreshButtons();
        }).m_252987_(x, this.f_97736_ + 52, 264, 20).m_253136_());

        modeButton = m_142416_(Button.m_253074_(Component.m_237119_(), button -> {
            removePowerMode = !removePowerMode;
            refreshButtons();
        }).m_252987_(x, this.f_97736_ + 91, 264, 20).m_253136_());

        intervalButton = m_142416_(Button.m_253074_(Component.m_237119_(), button -> {
            intervalEnabled = !intervalEnabled;
            refreshButtons();
        }).m_252987_(x, this.f_97736_ + 130, 104, 20).m_253136_());

        // Five digits allow up to 99999 ticks, above the 12000 limit, which the block entity
        // clamps when the settings arrive.
        ticksOnBox = numberBox(x + 116, this.f_97736_ + 130, 70, 5,
            Integer.toString(this.f_97732_.getTicksOn()), "Ticks On");
        ticksOffBox = numberBox(x + 194, this.f_97736_ + 130, 70, 5,
            Integer.toString(this.f_97732_.getTicksOff()), "Ticks Off");
        // The group box shows the FireAlarmGroups display form and is parsed back with the
        // matching call on save.
        groupBox = numberBox(x, this.f_97736_ + 170, 70, 2,
            FireAlarmGroups.displayGroup(this.f_97732_.getGroup()), "Group");

        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> m_7379_())
            .m_252987_(x + 84, this.f_97736_ + 184, 84, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> saveAndClose())
            .m_252987_(x + 180, this.f_97736_ + 184, 84, 20).m_253136_());
        // Must run after all buttons and boxes exist, since it writes to every one of them.
        refreshButtons();
    }

    private EditBox numberBox(int x, int y, int width, int maxLength, String value, String label) {
        EditBox box = new EditBox(this.f_96547_, x, y, width, 20, Component.m_237113_(label));
        box.m_94199_(maxLength);
        // Accepts only strings of up to maxLength digits, so letters, signs and spaces are
        // rejected as they are typed.
        box.m_94153_(text -> text.isEmpty() || text.matches("\\d{0," + maxLength + "}"));
        box.m_94144_(value);
        m_142416_(box);
        return box;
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
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background first, then the panel and widgets, then tooltips on top.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Three fills: the full rectangle in the edge colour, the same inset 3 pixels in the panel
        // colour, and a header band down to 32 pixels.
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, PANEL_EDGE);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3,
            this.f_97736_ + this.f_97727_ - 3, PANEL_COLOR);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + 32,
            HEADER_COLOR);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates here are relative to the panel's corner, unlike the absolute positions
        // used when building the widgets.
        graphics.m_280614_(this.f_96547_, this.f_96539_, 14, 12, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Trigger", 18, 40, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Output", 18, 79, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Interval", 18, 118, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "On ticks", 134, 118, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Off ticks", 212, 118, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Group", 18, 158, MUTED_TEXT_COLOR, false);
    }

    private void refreshButtons() {
        // Any mode other than 1 or 2 shows as System, matching how the block entity treats it.
        String triggerName = switch (triggerMode) {
            case PowerBlockEntity.TRIGGER_PULL_STATIONS -> "Pull Stations";
            case PowerBlockEntity.TRIGGER_DETECTORS -> "Detectors";
            default -> "System";
        };
        triggerButton.m_93666_(Component.m_237113_("Trigger: " + triggerName));
        modeButton.m_93666_(Component.m_237113_(removePowerMode ? "Output: Remove Power" : "Output: Add Power"));
        intervalButton.m_93666_(Component.m_237113_("Interval: " + (intervalEnabled ? "On" : "Off")));
        // Tick boxes are editable only while the interval is on and greyed when it is off; their
        // contents are still sent on save either way.
        ticksOnBox.m_94186_(intervalEnabled);
        ticksOffBox.m_94186_(intervalEnabled);
        ticksOnBox.m_94202_(intervalEnabled ? TEXT_COLOR : MUTED_TEXT_COLOR);
        ticksOffBox.m_94202_(intervalEnabled ? TEXT_COLOR : MUTED_TEXT_COLOR);
    }

    private void saveAndClose() {
        // Blank tick boxes fall back to the values the menu opened with: an empty On box sends the
        // original ticksOn.
        FireAlarmNetworking.sendToServer(new PowerBlockUpdatePacket(this.f_97732_.getPos(),
            FireAlarmGroups.parseDisplayGroup(groupBox.m_94155_()), triggerMode, removePowerMode, intervalEnabled,
            parseInt(ticksOnBox.m_94155_(), this.f_97732_.getTicksOn()),
            parseInt(ticksOffBox.m_94155_(), this.f_97732_.getTicksOff())));
        // Closes right after sending, without waiting for the server.
        m_7379_();
    }

    private static int parseInt(String value, int fallback) {
        // Blank text, or text that does not parse as an int such as one too large, returns the
        // fallback instead of throwing.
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
