// Stand-in for Minecraft 1.20.1's Options: only what the Fire Alarm mod uses.
package net.minecraft.client;

public class Options {
    public final KeyMapping f_92092_ = new KeyMapping(69); // the inventory key, E
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() {
        return cameraType;
    }

    public void m_92157_(CameraType type) {
        cameraType = type;
    }
}
