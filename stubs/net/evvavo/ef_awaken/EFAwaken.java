// Stand-in for another mod's main class as the mod reads it: its network channel.
package net.evvavo.ef_awaken;

import net.evvavo.ef_awaken.network.S2CSyncAfterImage;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class EFAwaken {
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("ef_awaken", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    static {
        CHANNEL.registerMessage(0, S2CSyncAfterImage.class, S2CSyncAfterImage::encode, S2CSyncAfterImage::decode, S2CSyncAfterImage::handle);
    }
}
