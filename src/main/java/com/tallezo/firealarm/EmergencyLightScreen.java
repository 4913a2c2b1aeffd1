/*
 * Draws the emergency light settings panel and lets the player edit the flash interval and two
 * on/off flags locally before sending them. The two toggles start from the menu's snapshot and
 * live only in this screen's fields until Save. saveAndClose then parses the interval box, sends
 * one EmergencyLightUpdatePacket to the server and closes, while Cancel closes without sending,
 * discarding every edit. Widget placement in m_7856_ and the background in m_7286_ use the same
 * fixed offsets from f_97735_/f_97736_, so the two must be moved together.
 */
package com.tallezo.firealarm;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class EmergencyLightScreen extends AbstractContainerScreen<EmergencyLightMenu> {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFFB71C1C;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4F9;

    private EditBox intervalBox;
    /**
     * Working copies of the menu's flags; each button flips its copy and rebuilds its own label,
     * and only saveAndClose reads them.
     */
    private boolean requiresRedstone;
    private boolean enabled;
    private Button redstoneButton;
    private Button enabledButton;

    public EmergencyLightScreen(EmergencyLightMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel rectangles in m_7286_ span f_97726_ by f_97727_, so these set the drawn panel
        // to 286 by 184.
        this.f_97726_ = 286;
        this.f_97727_ = 184;
        this.requiresRedstone = menu.requiresRedstone();
        this.enabled = menu.isEnabled();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.intervalBox = new EditBox(this.f_96547_, this.f_97735_ + 170, this.f_97736_ + 48, 80, 20, Component.m_237113_("Flash Interval"));
        this.intervalBox.m_94199_(5);
        this.intervalBox.m_94144_(Integer.toString(this.f_97732_.getFlashIntervalTicks()));
        // Only digits are accepted
        this.intervalBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,5}"));
        this.m_142416_(this.intervalBox);

        // Each toggle flips the screen's copy and then replaces the button text, so the label
        // always shows the value Save will send.
        this.redstoneButton = Button.m_253074_(Component.m_237113_(toggleLabel(this.requiresRedstone)), button -> {
            this.requiresRedstone = !this.requiresRedstone;
            this.redstoneButton.m_93666_(Component.m_237113_(toggleLabel(this.requiresRedstone)));
        }).m_252987_(this.f_97735_ + 170, this.f_97736_ + 78, 80, 20).m_253136_();
        this.m_142416_(this.redstoneButton);

        this.enabledButton = Button.m_253074_(Component.m_237113_(toggleLabel(this.enabled)), button -> {
            this.enabled = !this.enabled;
            this.enabledButton.m_93666_(Component.m_237113_(toggleLabel(this.enabled)));
        }).m_252987_(this.f_97735_ + 170, this.f_97736_ + 108, 80, 20).m_253136_();
        this.m_142416_(this.enabledButton);

        // Save spans x 184 to 268 and Cancel 94 to 178 on the same row, leaving a 6-pixel gap
        // between them.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> this.saveAndClose()).m_252987_(this.f_97735_ + 184, this.f_97736_ + 150, 84, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> this.m_7379_()).m_252987_(this.f_97735_ + 94, this.f_97736_ + 150, 84, 20).m_253136_());
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A focused text box keeps every key but escape, the inventory key included.
        if (keyCode != 256 && this.m_7222_() instanceof EditBox box && box.m_94204_()) {
            // Returning true without calling super is what withholds the key from the screen's
            // default handling.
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
        // Later fills paint over earlier ones. The edge colour fills the whole panel, the panel
        // colour covers all but a 3-pixel border, and the header band covers rows 3 to 30. The
        // last fill frames the interval box, which sits at x 170 to 250 and y 48 to 68, leaving 3
        // pixels showing above it and 2 below.
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, PANEL_EDGE);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + this.f_97727_ - 3, PANEL_COLOR);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + 30, HEADER_COLOR);
        graphics.m_280509_(this.f_97735_ + 170, this.f_97736_ + 45, this.f_97735_ + 250, this.f_97736_ + 70, 0xFF101214);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // These coordinates carry no f_97735_/f_97736_ offset, unlike the widgets, and each
        // label's y is 6 below its widget's row (54, 84, 114 against 48, 78, 108).
        graphics.m_280614_(this.f_96547_, this.f_96539_, 14, 11, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Flash interval ticks", 18, 54, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Needs redstone", 18, 84, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Enabled", 18, 114, MUTED_TEXT_COLOR, false);
    }

    private void saveAndClose() {
        // Fallback used when the box text fails to parse, which with the digit filter happens only
        // when it is empty; a cleared box saves an interval of 10.
        int interval = 10;
        try {
            interval = Integer.parseInt(this.intervalBox.m_94155_());
        } catch (NumberFormatException ignored) {
        }
        // The packet carries no group, so Save changes only the interval and the two flags.
        FireAlarmNetworking.sendToServer(new EmergencyLightUpdatePacket(this.f_97732_.getPos(), interval, this.requiresRedstone, this.enabled));
        this.m_7379_();
    }

    private static String toggleLabel(boolean value) {
        return value ? "On" : "Off";
    }
}
