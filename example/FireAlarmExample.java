/*
 * Loads the Fire Alarm mod, then builds a server world with one player and starts a client on that
 * same level and player. It builds a wall, places a panel, a pull station and two horns against
 * it, pulls the station, and ticks the level 100 times while counting how often the first horn is
 * lit. It then prints both horns' states, every packet the player was sent, and the lines of the
 * screen that using the panel leaves open. The client has to be started before the panel is used,
 * because that screen is read back from the client instance that start creates.
 */
import java.nio.file.Path;

import com.tallezo.firealarm.FireAlarmDeviceBlock;
import com.tallezo.firealarm.FireAlarmMod;
import com.tallezo.firealarm.PullStationBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModHost;

// The host's part: loads the Fire Alarm mod in the stand-in and plays one scenario.
public final class FireAlarmExample {
    public static void main(String[] args) {
        Path run = Path.of("run");
        ModHost.loadMod(FireAlarmMod::new, run);

        MinecraftServer server = new MinecraftServer(run.resolve("world"));
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level, "Dev");
        player.m_6034_(4.5, 1.0, 2.5);
        Minecraft.start(level, player);

        // A wall of iron along z = 0; the devices hang on its south face.
        for (int x = 0; x <= 8; x++) {
            for (int y = 0; y <= 3; y++) {
                // The wall covers x 0..8 and y 0..3 at z 0, so each device below, at x 1..7 and y
                // 1..2, is placed against a wall block.
                level.m_7731_(new BlockPos(x, y, 0), Blocks.f_50075_.m_49966_(), 3);
            }
        }
        // Each device is placed by clicking the south face of a wall block, and every later lookup
        // uses the position that the call returns, not the clicked one.
        BlockPos panel = player.placeBlock(new BlockPos(1, 1, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_PANEL_ITEM.get());
        BlockPos station = player.placeBlock(new BlockPos(3, 1, 0), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM.get());
        BlockPos horn1 = player.placeBlock(new BlockPos(5, 2, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_ITEM.get());
        BlockPos horn2 = player.placeBlock(new BlockPos(7, 2, 0), Direction.SOUTH, FireAlarmMod.SIMPLEX_4906_9103_TRUEALERT_HORN_ITEM.get());
        System.out.println("Placed panel at " + panel + ", pull station at " + station + ", horns at " + horn1 + " and " + horn2);

        level.tick();
        player.useBlock(station, Direction.SOUTH);
        System.out.println("Pulled the station: active=" + level.m_8055_(station).m_61143_(PullStationBlock.ACTIVE)
                + ", redstone=" + level.m_8055_(station).m_60734_().m_6378_(level.m_8055_(station), level, station, Direction.NORTH));

        int litTicks = 0;
        // litTicks counts only the ticks on which the first horn's LIT is true, so the printed
        // figure is out of 100; for example, 40 would mean it was lit on 40 of those ticks.
        for (int tick = 0; tick < 100; tick++) {
            level.tick();
            if (level.m_8055_(horn1).m_61143_(FireAlarmDeviceBlock.LIT)) {
                litTicks++;
            }
        }
        for (BlockPos horn : new BlockPos[] {horn1, horn2}) {
            BlockState state = level.m_8055_(horn);
            System.out.println("Horn at " + horn + ": active=" + state.m_61143_(FireAlarmDeviceBlock.ACTIVE)
                    + ", lit=" + state.m_61143_(FireAlarmDeviceBlock.LIT));
        }
        System.out.println("The first horn was lit in " + litTicks + " of 100 ticks.");
        System.out.println("Packets sent to the player:");
        for (Packet<?> packet : player.f_8906_.sent) {
            // Sound packets print their sound's location and position to one decimal place; any
            // other packet prints only its class name.
            if (packet instanceof ClientboundSoundPacket sound) {
                System.out.printf("  sound %s at %.1f %.1f %.1f%n", sound.getSound().get().getLocation(),
                        sound.getX(), sound.getY(), sound.getZ());
            } else {
                System.out.println("  " + packet.getClass().getSimpleName());
            }
        }

        player.useBlock(panel, Direction.SOUTH);
        System.out.println("The panel shows:");
        for (String line : Minecraft.m_91087_().f_91080_.renderText()) {
            System.out.println("  " + line);
        }
    }
}
