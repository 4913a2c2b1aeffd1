// Stand-in for Forge 47's FMLClientSetupEvent: only what the Fire Alarm mod uses.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
