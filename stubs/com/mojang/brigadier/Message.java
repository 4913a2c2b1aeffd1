// Stand-in for Minecraft 1.20.1's Brigadier Message: only what the Fire Alarm mod uses.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
