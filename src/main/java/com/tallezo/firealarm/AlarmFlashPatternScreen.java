/*
 * Draws a scrollable list of strobe alarms from the menu. Each row shows the alarm's name and type
 * beside a button that cycles its flash pattern. A click moves to the next pattern locally,
 * relabels the button and sends an update packet to the server. init creates the buttons and
 * applyScroll places, labels, shows and hides them, while renderLabels draws the row text with the
 * same 24-pixel spacing and visibility test, so the two must change together.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class AlarmFlashPatternScreen extends AbstractContainerScreen<AlarmFlashPatternMenu> {
    /**
     * Colours are ARGB with full alpha, so each fill is opaque.
     */
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;
    private static final int FIRE_HEADER_COLOR = 0xFFB71C1C;
    private static final int EMERGENCY_HEADER_COLOR = 0xFF1565C0;

    /**
     * A mutable copy of the menu's unmodifiable list, so cyclePattern can swap in an updated entry
     * at the same index.
     */
    private final List<AlarmFlashPatternEntry> entries = new ArrayList<>();
    /**
     * Lines up with entries by index; cyclePattern and applyScroll both rely on that.
     */
    private final List<RowWidgets> rows = new ArrayList<>();
    /**
     * Pixel offset into the list, kept between 0 and maxScroll and changed in whole 24-pixel rows.
     */
    private int scrollOffset;

    public AlarmFlashPatternScreen(AlarmFlashPatternMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Sets the panel to 336 by 208 pixels before init computes leftPos and topPos from it.
        this.f_97726_ = 336;
        this.f_97727_ = 208;
        this.entries.addAll(menu.getEntries());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // init can run again, for example on resize, so the rows are cleared to keep their indices
        // in step with entries.
        this.rows.clear();

        for (int i = 0; i < this.entries.size(); i++) {
            // A per-iteration copy, because the lambda can only capture an effectively final
            // value.
            int index = i;
            // The button starts with an empty label at contentTop; applyScroll sets its real label
            // and Y position right after.
            Button cycleButton = Button.m_253074_(Component.m_237119_(), button -> cyclePattern(index))
                    .m_252987_(this.f_97735_ + 222, contentTop(), 92, 20)
                    .m_253136_();
            this.m_142416_(cycleButton);
            this.rows.add(new RowWidgets(cycleButton));
        }

        // This must run after all buttons exist, since it loops over rows to place and label them.
        applyScroll();
        this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> this.m_7379_())
                .m_252987_(this.f_97735_ + this.f_97726_ - 94, this.f_97736_ + this.f_97727_ - 30, 72, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background first, then widgets and labels from super, then tooltips on top.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int headerColor = this.f_97732_.isEmergencyMode()
                ? EMERGENCY_HEADER_COLOR
                : FIRE_HEADER_COLOR;
        // Layered fills: the edge colour, an inner panel inset by 3 pixels, a header band 27
        // pixels tall in red or blue by mode, then a dark list well from topPos+48 to topPos+170.
        guiGraphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, PANEL_EDGE);
        guiGraphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + this.f_97727_ - 3, PANEL_COLOR);
        guiGraphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + 30, headerColor);
        guiGraphics.m_280509_(this.f_97735_ + 14, this.f_97736_ + 48, this.f_97735_ + this.f_97726_ - 14, this.f_97736_ + 170, 0xFF101214);
        renderScrollBar(guiGraphics);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Label coordinates here are relative to leftPos and topPos, unlike the absolute ones used
        // in renderBg.
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, 14, 11, TEXT_COLOR, false);
        guiGraphics.m_280056_(this.f_96547_,
                "Group " + FireAlarmGroups.displayGroup(this.f_97732_.getGroup()),
                this.f_97726_ - 70,
                11, TEXT_COLOR, false);
        guiGraphics.m_280056_(this.f_96547_, "Strobe flash patterns", 16, 36, MUTED_TEXT_COLOR, false);

        if (this.entries.isEmpty()) {
            guiGraphics.m_280056_(this.f_96547_, "No strobe alarms were found in this panel group.", 24, 90,
                    MUTED_TEXT_COLOR, false);
            return;
        }

        // Uses the same layout as applyScroll. With no scroll, rows start at topPos+56, 80, 104
        // and 128, and each fits its 20 pixels inside contentBottom (128+20=148). The row at 152
        // would end at 172, past 164, so it is hidden, which leaves four visible rows.
        int y = contentTop() - this.scrollOffset;
        for (AlarmFlashPatternEntry entry : this.entries) {
            if (y >= contentTop() && y + 20 <= contentBottom()) {
                // y is absolute, so topPos is subtracted to reach the relative label space.
                guiGraphics.m_280056_(this.f_96547_, entry.name(), 24, y - this.f_97736_ + 2, TEXT_COLOR, false);
                guiGraphics.m_280056_(this.f_96547_, entry.type(), 24, y - this.f_97736_ + 12, MUTED_TEXT_COLOR, false);
            }
            y += 24;
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolls only when there are more than four entries and the cursor is over the list well;
        // otherwise the event goes to super.
        if (this.entries.size() > visibleRows() && mouseX >= this.f_97735_ + 14 && mouseX <= this.f_97735_ + this.f_97726_ - 14
                && mouseY >= this.f_97736_ + 48 && mouseY <= this.f_97736_ + 170) {
            // Moves one row per notch whatever the size of delta, and a positive delta scrolls up.
            // With 6 entries maxScroll is 48: from 24, a delta of -1 goes to 48, and the next one
            // stays clamped at 48.
            this.scrollOffset = Math.max(0, Math.min(maxScroll(), this.scrollOffset - (int) Math.signum(delta) * 24));
            applyScroll();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Updates the local entry first, because applyScroll relabels from entries and would otherwise
     * show the old pattern after a scroll. The packet is sent without waiting for any reply.
     */
    private void cyclePattern(int index) {
        AlarmFlashPatternEntry entry = this.entries.get(index);
        int pattern = AlarmFlashPatterns.next(entry.pattern());
        // Records are immutable, so a new entry replaces the old one at the same index.
        this.entries.set(index, new AlarmFlashPatternEntry(entry.pos(), entry.name(), entry.type(), pattern));
        this.rows.get(index).cycleButton.m_93666_(Component.m_237113_(AlarmFlashPatterns.name(pattern)));
        FireAlarmNetworking.sendToServer(new AlarmFlashPatternUpdatePacket(entry.pos(), pattern));
    }

    private void applyScroll() {
        int y = contentTop() - this.scrollOffset;
        for (int i = 0; i < this.rows.size(); i++) {
            RowWidgets row = this.rows.get(i);
            AlarmFlashPatternEntry entry = this.entries.get(i);
            row.cycleButton.m_253211_(y);
            row.cycleButton.m_93666_(Component.m_237113_(AlarmFlashPatterns.name(entry.pattern())));
            boolean visible = y >= contentTop() && y + 20 <= contentBottom();
            // Turning off both visibility and activity hides the button and stops it taking clicks
            // while it is outside the list area.
            row.cycleButton.f_93624_ = visible;
            row.cycleButton.f_93623_ = visible;
            y += 24;
        }
    }

    private void renderScrollBar(GuiGraphics guiGraphics) {
        // Returning early when nothing overflows also keeps maxScroll above zero for the division
        // below.
        if (this.entries.size() <= visibleRows()) {
            return;
        }

        int x = this.f_97735_ + this.f_97726_ - 20;
        int y = contentTop();
        int height = contentBottom() - y;
        // The thumb shrinks in proportion to the visible share, with a minimum of 18 pixels. With
        // 6 entries: 108*4/6 = 72; at an offset of 48 the thumb sits at y + (108-72)*48/48 = y+36.
        int thumbHeight = Math.max(18, height * visibleRows() / this.entries.size());
        int thumbY = y + (height - thumbHeight) * this.scrollOffset / maxScroll();
        guiGraphics.m_280509_(x, y, x + 4, y + height, 0xFF050607);
        guiGraphics.m_280509_(x, thumbY, x + 4, thumbY + thumbHeight, PANEL_EDGE);
    }

    /**
     * The content area is 108 pixels, from topPos+56 to topPos+164, inside the list well.
     */
    private int contentTop() {
        return this.f_97736_ + 56;
    }

    private int contentBottom() {
        return this.f_97736_ + 164;
    }

    private int visibleRows() {
        return 4;
    }

    private int maxScroll() {
        // Four entries or fewer give 0; 7 entries give (7-4)*24 = 72.
        return Math.max(0, (this.entries.size() - visibleRows()) * 24);
    }

    private record RowWidgets(Button cycleButton) {
    }
}
