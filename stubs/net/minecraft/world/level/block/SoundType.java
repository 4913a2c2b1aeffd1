// Stand-in for Minecraft 1.20.1's SoundType: only what the Fire Alarm mod uses.
package net.minecraft.world.level.block;

public class SoundType {
    /**
     * The game's sound types carry volume, pitch and sounds; these carry nothing.
     */
    public static final SoundType f_56736_ = new SoundType();
    public static final SoundType f_56743_ = new SoundType();

    private SoundType() {
    }
}
