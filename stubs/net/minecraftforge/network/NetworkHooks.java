// Stand-in for Forge's NetworkHooks: builds an entity's spawn packet with its additional spawn data.
// The client shares the server's entity objects here, so nothing sends or applies it.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        FriendlyByteBuf additionalData = new FriendlyByteBuf(Unpooled.buffer());
        if (entity instanceof IEntityAdditionalSpawnData data) {
            data.writeSpawnData(additionalData);
        }
        return new SpawnEntity(entity, additionalData);
    }

    public record SpawnEntity(Entity entity, FriendlyByteBuf additionalData) implements Packet<ClientGamePacketListener> {
    }
}
