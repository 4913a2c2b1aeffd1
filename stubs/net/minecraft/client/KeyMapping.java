// Stand-in for Minecraft 1.20.1's KeyMapping: only what the Fire Alarm mod uses.
package net.minecraft.client;

public class KeyMapping {
    private final int key;

    public KeyMapping(int key) {
        this.key = key;
    }

    // Whether the pressed key is the one this mapping is bound to.
    public boolean m_90832_(int keyCode, int scanCode) {
        // Ignores scanCode, which the game's version checks for scan-code bindings.
        return keyCode == key;
    }
}
