// Stand-in for Minecraft 1.20.1's DataFixerUpper Type: only what the Fire Alarm mod uses.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
