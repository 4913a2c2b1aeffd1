/*
 * Shows a live view from one of a list of camera entries. It places a CameraFeedEntity at the
 * selected entry's anchor, passes it to Minecraft.m_91118_, and draws HUD strips plus Back, < and
 * > buttons over the world. mountLiveCamera saves the prior entity and camera type before swapping
 * them. syncLiveCamera re-places the feed entity on each tick and after each switch.
 * unmountLiveCamera restores the saved values and discards the entity. Mounting is retried from
 * m_86600_ until it succeeds, and both m_7379_ (also wired to Back) and m_7861_ unmount.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CameraFocusScreen extends Screen {
    private static final int STRIP_BG = 0xC014171B;
    private static final int PANEL_BG = 0xD8181B20;
    private static final int PANEL_EDGE = 0xFF4C545D;
    private static final int HEADER_COLOR = 0xFF1565C0;
    private static final int TEXT_COLOR = 0xFFF5F7FA;
    private static final int MUTED_TEXT_COLOR = 0xFFA9B1BA;
    private static final int ACCENT_COLOR = 0xFF7FC3FF;

    private final Screen parent;
    private final List<CameraEntry> cameras;
    private final String viewerName;

    /**
     * Index into cameras, kept inside 0..size-1 by the constructor clamp and by floorMod in
     * switchCamera.
     */
    private int selectedIndex;
    /**
     * This entity and the camera type below are captured just before the swap in mountLiveCamera,
     * then restored and cleared by unmountLiveCamera.
     */
    private Entity previousCameraEntity;
    private CameraType previousCameraType;
    private CameraFeedEntity liveCameraEntity;
    /**
     * mounted makes unmount run its restore once only; cameraEntityAdded records that the feed
     * entity was passed to the level's m_7967_ and must be discarded.
     */
    private boolean mounted;
    private boolean cameraEntityAdded;

    protected CameraFocusScreen(Screen parent, List<CameraEntry> cameras, int selectedIndex, String viewerName) {
        super(Component.m_237113_("Camera Focus"));
        this.parent = parent;
        this.cameras = List.copyOf(cameras);
        // Clamps the requested index: with 5 cameras, 7 becomes 4 and -2 becomes 0; an empty list
        // gives max(0, -1) = 0.
        this.selectedIndex = Math.max(0, Math.min(selectedIndex, this.cameras.size() - 1));
        this.viewerName = viewerName;
    }

    @Override
    protected void m_7856_() {
        // Mounts before adding buttons. If level or player is absent it returns early and m_86600_
        // retries next tick. The liveCameraEntity check stops a second entity from being spawned
        // if this runs again while mounted.
        mountLiveCamera();
        // Buttons sit in the bottom strip at height - 24. The two 16-wide arrows at width/2 - 74
        // and width/2 - 54 lie left of the "Camera n / m" label drawn at width/2 - 30.
        m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> m_7379_())
                .m_252987_(16, this.f_96544_ - 24, 62, 16)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> switchCamera(-1))
                .m_252987_(this.f_96543_ / 2 - 74, this.f_96544_ - 24, 16, 16)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> switchCamera(1))
                .m_252987_(this.f_96543_ / 2 - 54, this.f_96544_ - 24, 16, 16)
                .m_253136_());
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        if (!mounted) {
            mountLiveCamera();
        } else {
            syncLiveCamera();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Strips go first so the widgets drawn by super paint over them.
        renderHudStrips(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public void m_7379_() {
        // Restores the view before m_91152_ shows parent; if m_7861_ runs afterwards, the cleared
        // mounted flag makes its unmount return at once.
        unmountLiveCamera();
        Minecraft.m_91087_().m_91152_(parent);
    }

    @Override
    public void m_7861_() {
        unmountLiveCamera();
        super.m_7861_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void renderHudStrips(GuiGraphics graphics) {
        // Top strip is 18 px tall; the bottom strip covers the last 28 px, enclosing the button
        // row at height - 24.
        graphics.m_280509_(0, 0, this.f_96543_, 18, STRIP_BG);
        graphics.m_280509_(0, this.f_96544_ - 28, this.f_96543_, this.f_96544_, STRIP_BG);

        int panelWidth = 126;
        int panelHeight = 48;
        // Panel is pinned 14 px from the right: on a 320-wide screen it spans x 180..306 and y
        // 24..72, with a 2 px edge frame and a 16 px header band from y 26 to 42.
        int panelLeft = this.f_96543_ - panelWidth - 14;
        int panelTop = 24;
        graphics.m_280509_(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight, PANEL_EDGE);
        graphics.m_280509_(panelLeft + 2, panelTop + 2, panelLeft + panelWidth - 2, panelTop + panelHeight - 2, PANEL_BG);
        graphics.m_280509_(panelLeft + 2, panelTop + 2, panelLeft + panelWidth - 2, panelTop + 18, HEADER_COLOR);

        graphics.m_280056_(this.f_96547_, viewerName, 10, 5, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "LIVE VIEW", this.f_96543_ / 2 - 28, 5, ACCENT_COLOR, false);
        // The name is cut to 14 characters by trim; position and facing rows sit below the header
        // at offsets 23 and 34.
        graphics.m_280056_(this.f_96547_, trim(selectedEntry().name(), 14), panelLeft + 8, panelTop + 6, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, formatPos(selectedEntry().pos()), panelLeft + 8, panelTop + 23, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, prettyFacing(selectedEntry().facing()), panelLeft + 8, panelTop + 34, MUTED_TEXT_COLOR, false);

        // 1-based for display, e.g. "Camera 3 / 5" when selectedIndex is 2.
        String cameraLabel = "Camera " + (selectedIndex + 1) + " / " + cameras.size();
        graphics.m_280056_(this.f_96547_, cameraLabel, this.f_96543_ / 2 - 30, this.f_96544_ - 19, MUTED_TEXT_COLOR, false);
    }

    private void mountLiveCamera() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Returns when there is no level or player yet, when a feed entity already exists, or when
        // there is no camera to show.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || liveCameraEntity != null || cameras.isEmpty()) {
            return;
        }

        // These must be read before m_91118_ and m_92157_ change them, or unmount would restore
        // the feed entity itself.
        previousCameraEntity = minecraft.m_91288_();
        previousCameraType = minecraft.f_91066_.m_92176_();

        liveCameraEntity = new CameraFeedEntity(minecraft.f_91073_);
        // The entity is added to the level and synced before being handed to m_91118_, so it
        // already sits at the anchor with the right angles when the view switches.
        minecraft.f_91073_.m_7967_(liveCameraEntity);
        cameraEntityAdded = true;

        syncLiveCamera();
        minecraft.m_91118_(liveCameraEntity);
        minecraft.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        mounted = true;
    }

    private void syncLiveCamera() {
        if (liveCameraEntity == null) {
            return;
        }

        CameraEntry entry = selectedEntry();
        Vec3 anchor = cameraAnchor(entry.pos(), entry.facing());
        float yaw = yawFor(entry.facing());
        float pitch = pitchFor(entry.facing());

        // Writes the anchor and angles through every setter and field used here, including
        // f_19854_..f_19856_ and f_19859_/f_19860_, so after a camera switch no value from the
        // previous camera remains on the entity.
        liveCameraEntity.m_6034_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
        liveCameraEntity.f_19854_ = anchor.f_82479_;
        liveCameraEntity.f_19855_ = anchor.f_82480_;
        liveCameraEntity.f_19856_ = anchor.f_82481_;
        liveCameraEntity.m_146922_(yaw);
        liveCameraEntity.m_146926_(pitch);
        liveCameraEntity.m_5616_(yaw);
        liveCameraEntity.m_5618_(yaw);
        liveCameraEntity.f_19859_ = yaw;
        liveCameraEntity.f_19860_ = pitch;
    }

    private void unmountLiveCamera() {
        if (!mounted) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // Falls back to the local player when nothing was captured; if both are null, m_91118_ is
        // not called and the view is left unchanged.
        Entity restoreEntity = previousCameraEntity != null ? previousCameraEntity : minecraft.f_91074_;
        if (restoreEntity != null) {
            minecraft.m_91118_(restoreEntity);
        }
        if (previousCameraType != null) {
            minecraft.f_91066_.m_92157_(previousCameraType);
        }
        // Only an entity this screen added to the level is discarded.
        if (cameraEntityAdded && liveCameraEntity != null) {
            liveCameraEntity.m_146870_();
        }

        liveCameraEntity = null;
        previousCameraEntity = null;
        previousCameraType = null;
        mounted = false;
        cameraEntityAdded = false;
    }

    private static Vec3 cameraAnchor(BlockPos pos, Direction facing) {
        // Center is the block's x+0.5, y+0.82, z+0.5, e.g. (10.5, 64.82, -2.5) for block (10, 64,
        // -3). The facing's m_122429_ and m_122431_ values, combined with 0.52 by m_82490_, are
        // then added. The y of that vector is fixed at 0, so anchor height never depends on
        // facing.
        Vec3 center = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.82, pos.m_123343_() + 0.5);
        Vec3 look = new Vec3(facing.m_122429_(), 0.0, facing.m_122431_());
        Vec3 lensOffset = look.m_82490_(0.52);
        return center.m_82549_(lensOffset);
    }

    private static float yawFor(Direction direction) {
        // Any facing not listed, such as UP or DOWN, falls to 0, the same yaw as SOUTH.
        return switch (direction) {
            case NORTH -> 180.0F;
            case SOUTH -> 0.0F;
            case WEST -> 90.0F;
            case EAST -> -90.0F;
            default -> 0.0F;
        };
    }

    private static float pitchFor(Direction direction) {
        // The direction is ignored: every camera gets the same 12 degree pitch.
        return 12.0F;
    }

    private static String formatPos(BlockPos pos) {
        return pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
    }

    private CameraEntry selectedEntry() {
        return cameras.get(selectedIndex);
    }

    private void switchCamera(int delta) {
        if (cameras.isEmpty()) {
            return;
        }
        // floorMod wraps both ways: with 4 cameras, index 0 with -1 gives 3 and index 3 with +1
        // gives 0. The feed is re-placed at once instead of waiting for the next tick.
        selectedIndex = Math.floorMod(selectedIndex + delta, cameras.size());
        syncLiveCamera();
    }

    private static String trim(String value, int maxLength) {
        // Result has at most maxLength characters including the ellipsis: a 20-character name with
        // maxLength 14 becomes its first 11 characters plus "...".
        return value.length() <= maxLength ? value : value.substring(0, Math.max(0, maxLength - 3)) + "...";
    }

    private static String prettyFacing(Direction direction) {
        // Lower-cases the m_122433_ string and upper-cases only its first character, so "north"
        // becomes "North"; an empty string would fail at charAt(0).
        String lower = direction.m_122433_().toLowerCase();
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }
}
