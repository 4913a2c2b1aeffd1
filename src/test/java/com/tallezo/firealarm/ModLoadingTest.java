package com.tallezo.firealarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

class ModLoadingTest {
    @Test
    void theExampleScenarioRaisesTheAlarmAndThePanelListsTheStation() {
        TestWorld world = new TestWorld();
        world.solid(new BlockPos(0, 0, 0), new BlockPos(8, 3, 0));
        BlockPos panel = world.place(new BlockPos(1, 1, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_PANEL_ITEM);
        BlockPos station = world.place(new BlockPos(3, 1, 0), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos horn = world.place(new BlockPos(5, 2, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_ITEM);
        world.tick(1);

        world.use(station);
        world.tick(40);

        assertTrue(world.get(horn, FireAlarmDeviceBlock.ACTIVE));
        assertTrue(world.soundsSent().contains("firealarm:fire_alarm"));
        world.use(panel);
        assertNotNull(world.screen());
        assertTrue(world.screen().renderText().contains("Pull Station 3 1 1"));
        assertEquals(Direction.SOUTH, world.get(horn, WallSafetyDeviceBlock.FACING));
        assertTrue(Minecraft.m_91087_().f_91080_ instanceof FireAlarmPanelScreen);
    }
}
