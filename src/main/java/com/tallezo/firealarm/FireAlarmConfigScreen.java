/*
 * Builds a paged settings screen for the fire alarm options: OPTIONS pairs each setting with a
 * read lambda and a write lambda, and the selected entry of PAGES decides which of them get rows.
 * Edits are held in pendingValues and pendingScopes, keyed by option id, until Save. Tab switches,
 * scrolling and re-init call captureCurrentPage first, so text already typed into the rows is
 * recorded before they are moved or replaced. Rows sit on a fixed 24-pixel pitch, and applyScroll
 * shifts them by scrollOffset and hides any that fall outside the content band. Save writes each
 * option's scope, then each value, then saves the spec and hands control back to the parent
 * screen.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FireAlarmConfigScreen extends Screen {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFFB71C1C;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;

    /**
     * Each id is the key used both by the pending maps and by FireAlarmSettings. Each int option
     * clamps to its own min and max. The page string must equal an entry of PAGES exactly, or the
     * option never gets a row.
     */
    private static final List<ConfigOption> OPTIONS = List.of(
        stringOption("alarmSound", "Alarm sound", "Sounds",
            () -> FireAlarmConfig.ALARM_SOUND.get(), FireAlarmConfig.ALARM_SOUND::set),
        intOption("alarmSoundIntervalTicks", "Alarm sound interval", "Sounds",
            () -> FireAlarmConfig.ALARM_SOUND_INTERVAL_TICKS.get(), FireAlarmConfig.ALARM_SOUND_INTERVAL_TICKS::set, 1, 12000),
        intOption("favoriteFireAlarmSound", "Favorite alarm sound", "Sounds",
            () -> FireAlarmConfig.FAVORITE_FIRE_ALARM_SOUND.get(), FireAlarmConfig.FAVORITE_FIRE_ALARM_SOUND::set, 0, 9),
        intOption("alarmSoundRangeMultiplier", "Alarm sound range", "Sounds",
            () -> FireAlarmConfig.ALARM_SOUND_RANGE_MULTIPLIER.get(), FireAlarmConfig.ALARM_SOUND_RANGE_MULTIPLIER::set, 1, 16),
        intOption("alarmVolumeMultiplier", "Alarm sound volume", "Sounds",
            () -> FireAlarmConfig.ALARM_VOLUME_MULTIPLIER.get(), FireAlarmConfig.ALARM_VOLUME_MULTIPLIER::set, 1, 32),
        intOption("emergencyAlertSoundRangeMultiplier", "Emergency alert range", "Sounds",
            () -> FireAlarmConfig.EMERGENCY_ALERT_SOUND_RANGE_MULTIPLIER.get(), FireAlarmConfig.EMERGENCY_ALERT_SOUND_RANGE_MULTIPLIER::set, 1, 32),
        intOption("emergencyAlertVolumeMultiplier", "Emergency alert volume", "Sounds",
            () -> FireAlarmConfig.EMERGENCY_ALERT_VOLUME_MULTIPLIER.get(), FireAlarmConfig.EMERGENCY_ALERT_VOLUME_MULTIPLIER::set, 1, 32),
        stringOption("eStopAlarmSound", "E-Stop alarm sound", "Sounds",
            () -> FireAlarmConfig.E_STOP_ALARM_SOUND.get(), FireAlarmConfig.E_STOP_ALARM_SOUND::set),
        intOption("eStopAlarmSoundIntervalTicks", "E-Stop sound interval", "Sounds",
            () -> FireAlarmConfig.E_STOP_ALARM_SOUND_INTERVAL_TICKS.get(), FireAlarmConfig.E_STOP_ALARM_SOUND_INTERVAL_TICKS::set, 1, 12000),
        boolOption("speakersContinueWhenSilenced", "Speakers continue when silenced", "Sounds",
            () -> FireAlarmConfig.SPEAKERS_CONTINUE_WHEN_SILENCED.get(), FireAlarmConfig.SPEAKERS_CONTINUE_WHEN_SILENCED::set),
        boolOption("panelBuzzingEnabled", "Panel buzzing", "Sounds",
            () -> FireAlarmConfig.PANEL_BUZZING_ENABLED.get(), FireAlarmConfig.PANEL_BUZZING_ENABLED::set),
        boolOption("silenceStopsPanelBuzzing", "Silence stops panel buzzing", "Sounds",
            () -> FireAlarmConfig.SILENCE_STOPS_PANEL_BUZZING.get(), FireAlarmConfig.SILENCE_STOPS_PANEL_BUZZING::set),
        boolOption("realisticFlashing", "Realistic flashing", "Sounds",
            () -> FireAlarmConfig.REALISTIC_FLASHING.get(), FireAlarmConfig.REALISTIC_FLASHING::set),
        intOption("heatDetectorAllowedHeatSources", "Heat sources allowed", "Detectors",
            () -> FireAlarmConfig.HEAT_DETECTOR_ALLOWED_HEAT_SOURCES.get(), FireAlarmConfig.HEAT_DETECTOR_ALLOWED_HEAT_SOURCES::set, 0, 1024),
        intOption("smokeDetectorHorizontalRange", "Smoke horizontal range", "Detectors",
            () -> FireAlarmConfig.SMOKE_DETECTOR_HORIZONTAL_RANGE.get(), FireAlarmConfig.SMOKE_DETECTOR_HORIZONTAL_RANGE::set, 1, 256),
        intOption("smokeDetectorDownRange", "Smoke down range", "Detectors",
            () -> FireAlarmConfig.SMOKE_DETECTOR_DOWN_RANGE.get(), FireAlarmConfig.SMOKE_DETECTOR_DOWN_RANGE::set, 1, 256),
        intOption("heatDetectorHorizontalRange", "Heat horizontal range", "Detectors",
            () -> FireAlarmConfig.HEAT_DETECTOR_HORIZONTAL_RANGE.get(), FireAlarmConfig.HEAT_DETECTOR_HORIZONTAL_RANGE::set, 1, 256),
        intOption("heatDetectorDownRange", "Heat down range", "Detectors",
            () -> FireAlarmConfig.HEAT_DETECTOR_DOWN_RANGE.get(), FireAlarmConfig.HEAT_DETECTOR_DOWN_RANGE::set, 1, 256),
        intOption("fWatchHorizontalRange", "F-Watch horizontal range", "Detectors",
            () -> FireAlarmConfig.F_WATCH_HORIZONTAL_RANGE.get(), FireAlarmConfig.F_WATCH_HORIZONTAL_RANGE::set, 1, 1024),
        intOption("fWatchVerticalRange", "F-Watch vertical range", "Detectors",
            () -> FireAlarmConfig.F_WATCH_VERTICAL_RANGE.get(), FireAlarmConfig.F_WATCH_VERTICAL_RANGE::set, 1, 384),
        intOption("fWatchScanBudget", "F-Watch scan budget", "Detectors",
            () -> FireAlarmConfig.F_WATCH_SCAN_BUDGET.get(), FireAlarmConfig.F_WATCH_SCAN_BUDGET::set, 100, 250000),
        intOption("entityDetectorRange", "Entity detector range", "Detectors",
            () -> FireAlarmConfig.ENTITY_DETECTOR_RANGE.get(), FireAlarmConfig.ENTITY_DETECTOR_RANGE::set, 1, 128),
        intOption("systemRange", "System range", "System",
            () -> FireAlarmConfig.SYSTEM_RANGE.get(), FireAlarmConfig.SYSTEM_RANGE::set, 1, 512),
        intOption("systemCacheRefreshSeconds", "Cache refresh seconds", "System",
            () -> FireAlarmConfig.SYSTEM_CACHE_REFRESH_SECONDS.get(), FireAlarmConfig.SYSTEM_CACHE_REFRESH_SECONDS::set, 1, 300),
        intOption("systemCacheScanBudget", "Cache scan budget", "System",
            () -> FireAlarmConfig.SYSTEM_CACHE_SCAN_BUDGET.get(), FireAlarmConfig.SYSTEM_CACHE_SCAN_BUDGET::set, 100, 250000),
        boolOption("systemCacheLogging", "Cache scan logging", "System",
            () -> FireAlarmConfig.SYSTEM_CACHE_LOGGING.get(), FireAlarmConfig.SYSTEM_CACHE_LOGGING::set),
        boolOption("activateFromPullStation", "Pull station activates sprinklers", "Sprinklers",
            () -> FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_PULL_STATION.get(), FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_PULL_STATION::set),
        boolOption("activateFromSmokeDetector", "Smoke detector activates sprinklers", "Sprinklers",
            () -> FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_SMOKE_DETECTOR.get(), FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_SMOKE_DETECTOR::set),
        boolOption("activateFromHeatDetector", "Heat detector activates sprinklers", "Sprinklers",
            () -> FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_HEAT_DETECTOR.get(), FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_HEAT_DETECTOR::set),
        boolOption("activateFromFWatch", "F-Watch activates sprinklers", "Sprinklers",
            () -> FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_F_WATCH.get(), FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_F_WATCH::set),
        intOption("sprinklerHorizontalRange", "Sprinkler horizontal range", "Sprinklers",
            () -> FireAlarmConfig.SPRINKLER_HORIZONTAL_RANGE.get(), FireAlarmConfig.SPRINKLER_HORIZONTAL_RANGE::set, 1, 128),
        intOption("sprinklerDownRange", "Sprinkler down range", "Sprinklers",
            () -> FireAlarmConfig.SPRINKLER_DOWN_RANGE.get(), FireAlarmConfig.SPRINKLER_DOWN_RANGE::set, 1, 128),
        intOption("nbg12lResetMode", "NBG-12L reset: 1 double, 2 time", "Pull Stations",
            () -> FireAlarmConfig.NBG_12L_RESET_MODE.get(), FireAlarmConfig.NBG_12L_RESET_MODE::set, 1, 2),
        intOption("nbg12lResetTimeTicks", "NBG-12L reset time ticks", "Pull Stations",
            () -> FireAlarmConfig.NBG_12L_RESET_TIME_TICKS.get(), FireAlarmConfig.NBG_12L_RESET_TIME_TICKS::set, 1, 2400),
        boolOption("realisticSprinklers", "Realistic sprinklers", "Realism",
            () -> FireAlarmConfig.REALISTIC_SPRINKLERS.get(), FireAlarmConfig.REALISTIC_SPRINKLERS::set),
        intOption("realisticSprinklerMode", "Mode 1 time, 2 heat", "Realism",
            () -> FireAlarmConfig.REALISTIC_SPRINKLER_MODE.get(), FireAlarmConfig.REALISTIC_SPRINKLER_MODE::set, 1, 2),
        intOption("realisticSprinklerTimeLimitTicks", "Time limit ticks", "Realism",
            () -> FireAlarmConfig.REALISTIC_SPRINKLER_TIME_LIMIT_TICKS.get(), FireAlarmConfig.REALISTIC_SPRINKLER_TIME_LIMIT_TICKS::set, 40, 2400),
        intOption("realisticSprinklerFireHeat", "Fire heat", "Realism",
            () -> FireAlarmConfig.REALISTIC_SPRINKLER_FIRE_HEAT.get(), FireAlarmConfig.REALISTIC_SPRINKLER_FIRE_HEAT::set, 1, 10),
        intOption("realisticSprinklerLavaHeat", "Lava heat", "Realism",
            () -> FireAlarmConfig.REALISTIC_SPRINKLER_LAVA_HEAT.get(), FireAlarmConfig.REALISTIC_SPRINKLER_LAVA_HEAT::set, 1, 25),
        intOption("realisticSprinklerOtherHeat", "Other source heat", "Realism",
            () -> FireAlarmConfig.REALISTIC_SPRINKLER_OTHER_HEAT.get(), FireAlarmConfig.REALISTIC_SPRINKLER_OTHER_HEAT::set, 1, 30),
        intOption("realisticSprinklerActivationHeat", "Heat to pop", "Realism",
            () -> FireAlarmConfig.REALISTIC_SPRINKLER_ACTIVATION_HEAT.get(), FireAlarmConfig.REALISTIC_SPRINKLER_ACTIVATION_HEAT::set, 1, 250),
        intOption("realisticSprinklerFireHeatIntervalTicks", "Fire heat interval", "Realism",
            () -> FireAlarmConfig.REALISTIC_SPRINKLER_FIRE_HEAT_INTERVAL_TICKS.get(), FireAlarmConfig.REALISTIC_SPRINKLER_FIRE_HEAT_INTERVAL_TICKS::set, 20, 2400),
        intOption("realisticSprinklerLavaHeatIntervalTicks", "Lava heat interval", "Realism",
            () -> FireAlarmConfig.REALISTIC_SPRINKLER_LAVA_HEAT_INTERVAL_TICKS.get(), FireAlarmConfig.REALISTIC_SPRINKLER_LAVA_HEAT_INTERVAL_TICKS::set, 20, 2400),
        intOption("realisticSprinklerOtherHeatIntervalTicks", "Other heat interval", "Realism",
            () -> FireAlarmConfig.REALISTIC_SPRINKLER_OTHER_HEAT_INTERVAL_TICKS.get(), FireAlarmConfig.REALISTIC_SPRINKLER_OTHER_HEAT_INTERVAL_TICKS::set, 20, 2400),
        boolOption("sprinklerHeatDebug", "Show sprinkler heat debug", "Realism",
            () -> FireAlarmConfig.SPRINKLER_HEAT_DEBUG.get(), FireAlarmConfig.SPRINKLER_HEAT_DEBUG::set)
    );

    /**
     * This order is the left-to-right tab order, and the first entry matches the initial value of
     * page.
     */
    private static final List<String> PAGES = List.of("Sounds", "Detectors", "System", "Sprinklers", "Pull Stations", "Realism");

    /**
     * Kept only so m_7379_ can pass it to f_96541_.m_91152_ when the screen is left through Done
     * or Save.
     */
    private final Screen parent;
    /**
     * Holds the text or "true"/"false" string not yet applied, for options on any page visited so
     * far. It outlives rebuilds, so edits survive tab switches.
     */
    private final Map<String, String> pendingValues = new LinkedHashMap<>();
    /**
     * Holds a pending scope per option id, where "true" means Global and "false" means World. An
     * absent id falls back to FireAlarmSettings.isGlobal.
     */
    private final Map<String, String> pendingScopes = new LinkedHashMap<>();
    /**
     * Holds only the current page's rows, in display order. captureCurrentPage, applyScroll,
     * maxScroll and the label drawing all walk this list.
     */
    private final List<RowWidget> rowWidgets = new ArrayList<>();
    private String page = "Sounds";
    /**
     * Pixel shift of the rows, kept between 0 and maxScroll() by the scroll handler and reset to 0
     * on a tab switch.
     */
    private int scrollOffset;
    private int panelX, panelY, panelWidth, panelHeight;

    public FireAlarmConfigScreen(Screen parent) {
        super(Component.m_237113_("Fire Alarm Config"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // A resize runs init again: keep what was typed into the rows being rebuilt.
        captureCurrentPage();
        // The panel is capped at 560 by 286 with at least a 12-pixel margin on each side, then
        // centred. For example, a width of 400 gives panelWidth 376 and panelX 12.
        this.panelWidth = Math.min(560, this.f_96543_ - 24);
        this.panelHeight = Math.min(286, this.f_96544_ - 24);
        this.panelX = (this.f_96543_ - this.panelWidth) / 2;
        this.panelY = (this.f_96544_ - this.panelHeight) / 2;
        rebuildConfigWidgets();
    }

    private void rebuildConfigWidgets() {
        m_169413_();
        // Emptied here because the loop below refills it with the rows of the current page only.
        rowWidgets.clear();

        int tabX = panelX + 12;
        for (String pageName : PAGES) {
            // The tab width splits the inner width minus five 5-pixel gaps across six tabs, with a
            // floor of 64. For a width of 560 this gives (560 - 24 - 25) / 6 = 85, so the row
            // spans 535 pixels.
            int tabWidth = Math.max(64, (panelWidth - 24 - (PAGES.size() - 1) * 5) / PAGES.size());
            Button tab = Button.m_253074_(Component.m_237113_(pageName), button -> {
                // Pending text must be captured before the rebuild, because the rebuild drops the
                // current EditBoxes. The scroll is reset since the new page has a different row
                // count.
                captureCurrentPage();
                this.page = pageName;
                this.scrollOffset = 0;
                rebuildConfigWidgets();
            }).m_252987_(tabX, panelY + 35, tabWidth, 20).m_253136_();
            m_142416_(tab);
            tabX += tabWidth + 5;
        }

        int rowY = contentTop();
        // Filtering by page string keeps the rows in the order they are declared in OPTIONS.
        for (ConfigOption option : OPTIONS.stream().filter(entry -> entry.page.equals(page)).toList()) {
            Button scopeButton = Button.m_253074_(Component.m_237113_(scopeLabel(scopeFor(option))), button -> {
                // Toggling only changes pendingScopes. For an option that is currently global, the
                // label reads Global; a click stores "false" and the label becomes World. Nothing
                // reaches FireAlarmSettings until Save.
                boolean nextGlobal = !Boolean.parseBoolean(scopeFor(option));
                pendingScopes.put(option.id, Boolean.toString(nextGlobal));
                button.m_93666_(Component.m_237113_(scopeLabel(Boolean.toString(nextGlobal))));
            }).m_252987_(panelX + panelWidth - 226, rowY, 58, 20).m_253136_();
            m_142416_(scopeButton);

            if (option.type == ConfigType.BOOLEAN) {
                // A click flips the value shown on the button (pending or current) and stores the
                // result as pending, so two clicks restore the original string as a pending entry.
                Button button = Button.m_253074_(Component.m_237113_(booleanLabel(valueFor(option))), widget -> {
                    String nextValue = Boolean.toString(!Boolean.parseBoolean(valueFor(option)));
                    pendingValues.put(option.id, nextValue);
                    widget.m_93666_(Component.m_237113_(booleanLabel(nextValue)));
                }).m_252987_(panelX + panelWidth - 108, rowY, 84, 20).m_253136_();
                rowWidgets.add(new RowWidget(option, button, scopeButton));
                m_142416_(button);
            } else {
                // The box ends 24 pixels before the panel's right edge, like the boolean button,
                // and sits 8 pixels right of the scope button, which spans -226 to -168.
                EditBox box = new EditBox(this.f_96547_, panelX + panelWidth - 160, rowY, 136, 20, Component.m_237113_(option.label));
                box.m_94144_(valueFor(option));
                // The value 128 is passed for string options and 8 for int options.
                box.m_94199_(option.type == ConfigType.STRING ? 128 : 8);
                if (option.type == ConfigType.INTEGER) {
                    // The predicate accepts empty text, a lone "-", or an optional minus followed
                    // by up to 8 digits, so "12a" fails. Eight digits cannot overflow an int in
                    // parseInt, while "" and "-" later fall back to the current value.
                    box.m_94153_(value -> value.isEmpty() || value.matches("-?\\d{0,8}"));
                }
                rowWidgets.add(new RowWidget(option, box, scopeButton));
                m_142416_(box);
            }
            // This 24-pixel pitch must match the step used in applyScroll and maxScroll.
            rowY += 24;
        }
        // The y positions set above are overwritten here, using scrollOffset, and each row's
        // visibility flags are set.
        applyScroll();

        // Save and Done are added after applyScroll and are not in rowWidgets, so they stay fixed
        // in the footer.
        m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> saveAndClose())
            .m_252987_(panelX + panelWidth - 102, footerTop() + 10, 80, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> m_7379_())
            .m_252987_(panelX + panelWidth - 188, footerTop() + 10, 80, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // The three calls nest: the body is inset 3 pixels inside the edge colour, and the header
        // covers the first 26 pixels of the body.
        graphics.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL_EDGE);
        graphics.m_280509_(panelX + 3, panelY + 3, panelX + panelWidth - 3, panelY + panelHeight - 3, PANEL_COLOR);
        graphics.m_280509_(panelX + 3, panelY + 3, panelX + panelWidth - 3, panelY + 29, HEADER_COLOR);

        // This band runs from 6 above contentTop to 4 above footerTop, the same bounds the scroll
        // handler tests against the mouse.
        graphics.m_280509_(panelX + 12, contentTop() - 6, panelX + panelWidth - 12, footerTop() - 4, 0xFF181A1D);
        graphics.m_280614_(this.f_96547_, this.f_96539_, panelX + 12, panelY + 12, TEXT_COLOR, false);
        for (RowWidget row : rowWidgets) {
            // f_93624_ is the flag applyScroll sets from each row's visibility, so labels of
            // scrolled-out rows are skipped. The +6 offset lines the label up within the 20-pixel
            // row.
            if (row.valueWidget.f_93624_) {
                graphics.m_280056_(this.f_96547_, row.option.label, panelX + 18, row.valueWidget.m_252907_() + 6, TEXT_COLOR, false);
            }
        }
        renderScrollBar(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolling is handled here only when the mouse is inside the content band and there is
        // overflow. Otherwise the event goes to the superclass.
        if (mouseX < panelX || mouseX > panelX + panelWidth || mouseY < contentTop() - 6 || mouseY > footerTop() - 4 || maxScroll() <= 0) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        captureCurrentPage();
        // Each notch moves one 24-pixel row, and a positive delta lowers the offset. On the Sounds
        // page (13 rows, with maxScroll 142 at full panel height) the offsets run 0, 24, …, 120,
        // then clamp to 142.
        scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - (int) Math.signum(delta) * 24));
        applyScroll();
        return true;
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parent);
    }

    private void saveAndClose() {
        // Text typed on the current page exists only in its EditBoxes until this copies it.
        captureCurrentPage();
        // Scopes are applied first so each value is written to its selected scope.
        for (ConfigOption option : OPTIONS) {
            // Every option gets setGlobal, not only those whose scope button was clicked;
            // untouched ones are written back with their current scope.
            FireAlarmSettings.setGlobal(option.id, Boolean.parseBoolean(pendingScopes.getOrDefault(option.id, Boolean.toString(FireAlarmSettings.isGlobal(option.id)))));
        }
        for (ConfigOption option : OPTIONS) {
            // Every option is applied, including unchanged ones. valueFor runs after the scope
            // change, so an option whose scope was switched but whose value was never edited now
            // reads its value from the new scope.
            option.apply.accept(valueFor(option));
        }
        FireAlarmConfig.SPEC.save();
        SoundSettingsRuntime.bumpAudioVersion();
        m_7379_();
    }

    private void captureCurrentPage() {
        for (RowWidget row : rowWidgets) {
            if (row.valueWidget instanceof EditBox editBox) {
                // The text is trimmed, so a string made only of spaces becomes "" and a string
                // option then falls back to its getter value.
                pendingValues.put(row.option.id, editBox.m_94155_().trim());
            }
        }
    }

    private void applyScroll() {
        // Rows start at contentTop shifted up by scrollOffset, so an offset of 48 puts the third
        // row at the top of the band.
        int rowY = contentTop() - scrollOffset;
        for (RowWidget row : rowWidgets) {
            row.valueWidget.m_253211_(rowY);
            row.scopeWidget.m_253211_(rowY);
            // A row is shown only if all 20 of its pixels fit between contentTop and 6 above
            // footerTop. At full height that allows a relative top of 0 to 152, so rows 0 to 6 are
            // visible at offset 0.
            boolean visible = rowY >= contentTop() && rowY + 20 <= footerTop() - 6;
            row.valueWidget.f_93624_ = visible;
            // The value and scope widgets share one flag pair, so a row is shown or hidden as a
            // whole.
            row.valueWidget.f_93623_ = visible;
            row.scopeWidget.f_93624_ = visible;
            row.scopeWidget.f_93623_ = visible;
            rowY += 24;
        }
    }

    private void renderScrollBar(GuiGraphics graphics) {
        int maxScroll = maxScroll();
        if (maxScroll <= 0) {
            return;
        }
        int trackX = panelX + panelWidth - 17;
        int trackTop = contentTop() - 4;
        int trackBottom = footerTop() - 6;
        int trackHeight = trackBottom - trackTop;
        // The thumb is sized to the visible fraction of the content, with a floor of 18. At full
        // height on the Sounds page the track is 176, so the thumb is 176 × 170 / 312 = 95.
        int thumbHeight = Math.max(18, trackHeight * visibleRowsHeight() / (visibleRowsHeight() + maxScroll));
        // The thumb is placed in proportion to scrollOffset over maxScroll, so at offset 142 it
        // sits 81 pixels down the track. maxScroll is non-zero here because of the early return.
        int thumbY = trackTop + ((trackHeight - thumbHeight) * scrollOffset / maxScroll);
        graphics.m_280509_(trackX, trackTop, trackX + 4, trackBottom, 0xFF0F1113);
        graphics.m_280509_(trackX, thumbY, trackX + 4, thumbY + thumbHeight, PANEL_EDGE);
    }

    private int contentTop() {
        // The 66-pixel offset places rows below the header (to +29) and the tabs (+35 to +55).
        return panelY + 66;
    }

    private int footerTop() {
        // The 42 pixels reserve space for the Save and Done buttons, which sit at footerTop + 10.
        return panelY + panelHeight - 42;
    }

    private int visibleRowsHeight() {
        // At full panel height this is 244 - 8 - 66 = 170, and the floor of 24 keeps at least one
        // row's height on very short windows.
        return Math.max(24, footerTop() - 8 - contentTop());
    }

    private int maxScroll() {
        int contentHeight = rowWidgets.size() * 24;
        // For the 13 Sounds rows: 312 - 170 = 142. Six or fewer rows (144 pixels or less) give 0,
        // which means no scrollbar and no scrolling.
        return Math.max(0, contentHeight - visibleRowsHeight());
    }

    private String valueFor(ConfigOption option) {
        // A pending edit wins over the value read through the option's current scope.
        return pendingValues.getOrDefault(option.id, option.currentValue.get());
    }

    private String scopeFor(ConfigOption option) {
        return pendingScopes.getOrDefault(option.id, Boolean.toString(FireAlarmSettings.isGlobal(option.id)));
    }

    private static String booleanLabel(String value) {
        // Only "true", in any letter case, reads as On; anything else, including null, is Off.
        return Boolean.parseBoolean(value) ? "On" : "Off";
    }

    private static String scopeLabel(String value) {
        return Boolean.parseBoolean(value) ? "Global" : "World";
    }

    /**
     * The read lambda picks the global config value or the world value, using the global value as
     * the world default.
     */
    private static ConfigOption stringOption(String id, String label, String page, Supplier<String> getter, Consumer<String> setter) {
        return new ConfigOption(id, label, page, ConfigType.STRING, () -> FireAlarmSettings.isGlobal(id) ? getter.get()
            : FireAlarmSettings.worldValue(id, getter.get()), value -> {
            // Blank input keeps the value returned by getter.get() (the global config value)
            // instead of writing an empty string.
            String sanitized = value.isBlank() ? getter.get() : value;
            if (FireAlarmSettings.isGlobal(id)) {
                setter.accept(sanitized);
            } else {
                FireAlarmSettings.setWorldValue(id, sanitized);
            }
        });
    }

    private static ConfigOption intOption(String id, String label, String page, Supplier<Integer> getter, Consumer<Integer> setter, int min, int max) {
        return new ConfigOption(id, label, page, ConfigType.INTEGER, () -> {
            if (FireAlarmSettings.isGlobal(id)) {
                return Integer.toString(getter.get());
            }
            // The world value falls back to the global value as text and is clamped on read as
            // well. A non-numeric world entry shows the global value.
            String worldValue = FireAlarmSettings.worldValue(id, Integer.toString(getter.get()));
            try {
                int parsed = Integer.parseInt(worldValue);
                return Integer.toString(Math.max(min, Math.min(max, parsed)));
            } catch (NumberFormatException ignored) {
                return Integer.toString(getter.get());
            }
        }, value -> {
            int sanitized;
            try {
                int parsed = Integer.parseInt(value);
                // The value is clamped rather than rejected. For the range multiplier (1 to 16),
                // "40" saves as 16 and "0" saves as 1.
                sanitized = Math.max(min, Math.min(max, parsed));
            } catch (NumberFormatException ignored) {
                // Input of "", "-", or anything else parseInt rejects saves the global config
                // value.
                sanitized = getter.get();
            }
            if (FireAlarmSettings.isGlobal(id)) {
                setter.accept(sanitized);
            } else {
                FireAlarmSettings.setWorldValue(id, Integer.toString(sanitized));
            }
        });
    }

    private static ConfigOption boolOption(String id, String label, String page, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        return new ConfigOption(id, label, page, ConfigType.BOOLEAN, () -> FireAlarmSettings.isGlobal(id) ? Boolean.toString(getter.get())
            : FireAlarmSettings.worldValue(id, Boolean.toString(getter.get())), value -> {
            // A non-"true" string saves as false.
            boolean sanitized = Boolean.parseBoolean(value);
            if (FireAlarmSettings.isGlobal(id)) {
                setter.accept(sanitized);
            } else {
                FireAlarmSettings.setWorldValue(id, Boolean.toString(sanitized));
            }
        });
    }

    private enum ConfigType {
        STRING,
        INTEGER,
        BOOLEAN
    }

    /**
     * currentValue reads through the scope in effect at the time of the call, and apply writes to
     * the scope in effect at the time of the call. That is why saveAndClose sets scopes before
     * applying values.
     */
    private record ConfigOption(String id, String label, String page, ConfigType type, Supplier<String> currentValue, Consumer<String> apply) {
    }

    /**
     * Pairs a row's value control (Button or EditBox) with its scope button, so applyScroll can
     * move and show or hide both together.
     */
    private record RowWidget(ConfigOption option, AbstractWidget valueWidget, AbstractWidget scopeWidget) {
    }
}
