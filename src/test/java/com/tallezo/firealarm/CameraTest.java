/*
 * Drives the camera and viewer blocks through a test world and their screens, the way a user
 * would: clicking labelled fields, typing, ticking and using blocks. Each test starts from one
 * wall that holds a south-facing viewer, an east-facing camera placed first and a south-facing
 * camera placed a tick later. Results are read back from block entities, block states and the
 * screen's rendered text. Group numbers typed into a screen are stored one lower, e.g. typing 2
 * gives GROUP 1.
 */
package com.tallezo.firealarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.fml.ModHost;

// Cameras and camera viewers: naming, the viewer's camera list, the live view and the viewer's password.
class CameraTest {
    /**
     * Positions are offsets from BASE, so viewer, east camera and south camera sit at x -7196,
     * -7192 and -7198.
     */
    private static final BlockPos BASE = new BlockPos(-7200, 0, 0);

    private TestWorld w;
    private BlockPos viewer;
    private BlockPos eastCamera;
    private BlockPos southCamera;

    @BeforeEach
    void wallWithViewerAndTwoCameras() {
        w = TestWorld.facingWall(BASE);
        viewer = w.place(at(4, 1, 0), Direction.SOUTH, FireAlarmMod.CAMERA_VIEWER_ITEM);
        eastCamera = w.place(at(8, 2, 0), Direction.EAST, FireAlarmMod.CAMERA_ITEM);
        // Each camera is placed in its own tick; the first test expects the east one to hold
        // placement order 1 and the south one 2.
        w.tick(1);
        southCamera = w.place(at(2, 2, 0), Direction.SOUTH, FireAlarmMod.CAMERA_ITEM);
        w.tick(1);
    }

    private static BlockPos at(int x, int y, int z) {
        return BASE.m_7918_(x, y, z);
    }

    private static void retype(Screen screen, String label, String text) {
        screen.clickButton(label);
        // Focuses the labelled field and sends key 259 seventy times before typing; the tests then
        // expect the typed text alone as the saved value, e.g. "Gate" as the camera's name.
        for (int i = 0; i < 70; i++) {
            screen.keyPress(259);
        }
        screen.typeText(text);
    }

    private CameraViewerBlockEntity viewerEntity() {
        return (CameraViewerBlockEntity) w.level.m_7702_(viewer);
    }

    private static String name(BlockPos pos) {
        // The default camera name built from its coordinates, e.g. the east camera gives "Camera
        // -7192 2 0".
        return "Camera " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    // Job 9
    @Test
    void aCameraIsRenamedAndRegroupedAndRecordsItsPlacementOrder() {
        w.use(southCamera);
        Screen screen = w.screen();
        assertTrue(screen.renderText().contains("Camera name"));
        retype(screen, "Sprinkler name", "Gate");
        retype(screen, "Group", "2");
        screen.clickButton("Save");

        CameraBlockEntity camera = (CameraBlockEntity) w.level.m_7702_(southCamera);
        assertEquals("Gate", camera.getDeviceName());
        assertEquals(1, FireAlarmGroups.groupOf(w.state(southCamera)));
        // Renaming and regrouping the south camera leaves both placement orders as they were.
        assertEquals(1L, ((CameraBlockEntity) w.level.m_7702_(eastCamera)).getPlacementOrder());
        assertEquals(2L, camera.getPlacementOrder());
    }

    // Job 10
    @Test
    void theViewerListsItsCamerasAndTheLiveViewCyclesThemAndRestoresTheCamera() {
        w.client.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        w.use(viewer);
        List<String> text = w.screen().renderText();
        int east = text.indexOf(name(eastCamera));
        // Cameras are listed in placement order, east before south.
        assertTrue(east >= 0 && east < text.indexOf(name(southCamera)));
        // Under each camera name come its coordinates, with z shown one higher than the camera's,
        // and then its facing: for the south camera "-7198, 2, 1" and then "South".
        assertEquals(List.of(southCamera.m_123341_() + ", 2, 1", "South"), text.subList(text.indexOf(name(southCamera)) + 1, text.indexOf(name(southCamera)) + 3));
        assertTrue(text.contains("East"));

        // The click at (225, 86) lands on the south camera's row, the second entry.
        w.screen().m_6375_(225, 86, 0);
        assertEquals(southCamera, viewerEntity().getSelectedCameraPos());
        w.screen().clickButton("Live View");
        assertInstanceOf(CameraFocusScreen.class, w.screen());
        Entity feed = w.client.m_91288_();
        assertInstanceOf(CameraFeedEntity.class, feed);
        // The feed sits 1.02 past the camera along its facing: the south camera at z 0 gives feed
        // z 1.02, with yaw 0.
        assertEquals(southCamera.m_123343_() + 1.02, feed.m_20189_(), 1e-9);
        assertEquals(0.0F, feed.getYRot());
        // While the feed is shown the view is forced to first person, and the hand-render event's
        // post returns true.
        assertEquals(CameraType.FIRST_PERSON, w.client.f_91066_.m_92176_());
        assertTrue(ModHost.FORGE_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND)));
        // The feed is the camera, not something to see: its renderer draws it nowhere.
        assertFalse(EntityRenderers.create(FireAlarmMod.CAMERA_FEED_ENTITY.get()).m_5523_((CameraFeedEntity) feed, null, 0.0, 0.0, 0.0));

        w.screen().clickButton(">");
        // ">" steps to the east camera: feed x is -7192 + 1.02, yaw -90.
        assertEquals(eastCamera.m_123341_() + 1.02, feed.m_20185_(), 1e-9);
        assertEquals(-90.0F, feed.getYRot());
        w.screen().clickButton("<");
        // With two cameras, two steps back land on the east camera again because the list wraps
        // around.
        w.screen().clickButton("<");
        assertEquals(eastCamera.m_123341_() + 1.02, feed.m_20185_(), 1e-9);
        w.screen().clickButton("Back");
        // Back makes the player the camera entity again, restores third-person back and reopens
        // the viewer screen.
        assertSame(w.client.f_91074_, w.client.m_91288_());
        assertEquals(CameraType.THIRD_PERSON_BACK, w.client.f_91066_.m_92176_());
        assertInstanceOf(CameraViewerScreen.class, w.screen());
        assertFalse(ModHost.FORGE_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND)));
    }

    // Job 11
    @Test
    void aPasswordGuardsTheViewerAndItsConfiguration() {
        // With no password set yet, a sneaking use opens the configuration screen directly.
        w.useSneaking(viewer);
        Screen config = w.screen();
        assertInstanceOf(CameraViewerConfigScreen.class, config);
        retype(config, "Viewer name", "Entrance");
        retype(config, "Group", "3");
        retype(config, "Password", "ab 12!");
        assertSame(config, w.screen());
        config.clickButton("Save");
        // Passwords are stored in upper case without the space and "!", so "ab 12!" becomes
        // "AB12".
        assertEquals("AB12", viewerEntity().getViewerPassword());

        w.use(viewer);
        assertInstanceOf(CameraViewerPasswordScreen.class, w.screen());
        // A wrong password posts a chat message and keeps the prompt open; the right one typed in
        // lower case still opens the viewer.
        w.screen().typeText("ab13");
        w.screen().clickButton("Open");
        assertEquals("Wrong camera viewer password.", w.player.messages.get(w.player.messages.size() - 1).getString());
        assertInstanceOf(CameraViewerPasswordScreen.class, w.screen());
        w.use(viewer);
        w.screen().typeText("ab12");
        w.screen().clickButton("Open");
        // The cameras were not regrouped, so the viewer, now shown as Group 3, lists none of them.
        assertTrue(w.screen().renderText().containsAll(List.of("Entrance", "Group 3", "No cameras in this group.")));

        // Once a password is set, a sneaking use asks for it before the configuration opens.
        w.useSneaking(viewer);
        w.screen().typeText("AB12");
        w.screen().clickButton("Open");
        assertInstanceOf(CameraViewerConfigScreen.class, w.screen());
        // Saving a new name alone keeps the password.
        retype(w.screen(), "Viewer name", "Hall");
        w.screen().clickButton("Save");
        assertEquals(List.of("Hall", "AB12"), List.of(viewerEntity().getDeviceName(), viewerEntity().getViewerPassword()));
    }

    @Test
    void theViewerListsOnlyItsGroupAndFallsBackToTheFirstCamera() {
        viewerEntity().setSelectedCameraPos(eastCamera);
        // Moving the selected east camera to another group leaves the stored selection outside the
        // viewer's group.
        FireAlarmGroups.setGroup(w.level, eastCamera, w.state(eastCamera), 5);
        w.use(viewer);
        assertFalse(w.screen().renderText().contains(name(eastCamera)));
        // Opening the viewer replaces such a selection with the first camera it lists.
        assertEquals(southCamera, viewerEntity().getSelectedCameraPos());

        w.level.m_7471_(southCamera, false);
        w.use(viewer);
        assertTrue(w.screen().renderText().contains("No cameras in this group."));
        // With no camera listed, the Live View click throws and the selection is cleared to null.
        assertThrows(IllegalArgumentException.class, () -> w.screen().clickButton("Live View"));
        assertNull(viewerEntity().getSelectedCameraPos());
    }

    @Test
    void theConfigurationKeepsTwelvePasswordCharactersAndRefusesPacketsWithoutItsScreen() {
        // A config packet sent while no configuration screen is open changes nothing: there is
        // still no password, and the name keeps its default "Camera Viewer " prefix.
        FireAlarmNetworking.sendToServer(new CameraViewerConfigPacket(viewer, "Taken", "X"));
        assertFalse(viewerEntity().hasPassword());
        w.useSneaking(viewer);
        retype(w.screen(), "Password", "abcdefghijklmnop");
        w.screen().clickButton("Save");
        // Only the first twelve characters are kept, in upper case.
        assertEquals("ABCDEFGHIJKL", viewerEntity().getViewerPassword());
        assertTrue(viewerEntity().getDeviceName().startsWith("Camera Viewer "));

        w.useSneaking(viewer);
        w.screen().typeText("abcdefghijklmnop");
        w.screen().clickButton("Open");
        // Saving an empty password removes it, so a plain use opens the viewer screen without a
        // prompt.
        retype(w.screen(), "Password", "");
        w.screen().clickButton("Save");
        w.use(viewer);
        assertInstanceOf(CameraViewerScreen.class, w.screen());
    }

    @Test
    void cameraAndViewerSettingsSurviveSaveAndLoad() {
        CameraBlockEntity camera = (CameraBlockEntity) w.level.m_7702_(southCamera);
        camera.setDeviceName("Gate");
        CameraBlockEntity loadedCamera = FireAlarmMod.CAMERA_BLOCK_ENTITY.get().create(southCamera, w.state(southCamera));
        // Each block entity is rebuilt from its saved tag into a fresh instance, so only values
        // that are saved can pass these checks; "ab-1" set directly is still stored as "AB1".
        loadedCamera.m_142466_(camera.saveToTag());
        assertEquals("Gate", loadedCamera.getDeviceName());
        assertEquals(2L, loadedCamera.getPlacementOrder());

        viewerEntity().setDeviceName("Lobby");
        viewerEntity().setViewerPassword("ab-1");
        viewerEntity().setSelectedCameraPos(eastCamera);
        CameraViewerBlockEntity loadedViewer = FireAlarmMod.CAMERA_VIEWER_BLOCK_ENTITY.get().create(viewer, w.state(viewer));
        loadedViewer.m_142466_(viewerEntity().saveToTag());
        assertEquals(List.of("Lobby", "AB1"), List.of(loadedViewer.getDeviceName(), loadedViewer.getViewerPassword()));
        assertEquals(eastCamera, loadedViewer.getSelectedCameraPos());
    }
}
