// Stand-in for Minecraft 1.20.1's CameraType: only what the Fire Alarm mod uses.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON,
    THIRD_PERSON_BACK
}
