// Stand-in for Minecraft 1.20.1's LevelResource: only what the Fire Alarm mod uses.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    // Host-side: the path of this resource inside the world folder.
    public String getId() {
        return id;
    }
}
