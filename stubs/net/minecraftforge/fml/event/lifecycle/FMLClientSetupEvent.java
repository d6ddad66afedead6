// Stand-in for Forge's FMLClientSetupEvent: posted once on the mod bus by the host (client side).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
