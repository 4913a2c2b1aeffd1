// Stand-in for Minecraft 1.20.1's SoundType: only what the Fire Alarm mod uses.
package net.minecraft.world.level.block;

public class SoundType {
    // Host-side: the default of BlockBehaviour.Properties.
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType f_56736_ = new SoundType("wood");
    public static final SoundType f_56743_ = new SoundType("metal");

    private final String name;

    private SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}
