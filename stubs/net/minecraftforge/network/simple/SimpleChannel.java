// Stand-in for Forge's SimpleChannel: every packet is encoded to bytes, decoded again and handed to
// its handler on the receiving side of this one process. Client-bound packets reach the client only
// when the target includes the player the host linked as the client's (linkClient).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    @Nullable
    private static ServerPlayer client;
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /** Host-facing: the ServerPlayer the stand-in client plays as (null = no client connected). */
    public static void linkClient(@Nullable ServerPlayer player) {
        client = player;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        for (Message<?> m : messages.values()) {
            if (m.index == index) {
                throw new IllegalArgumentException("Duplicate packet index " + index + " on channel " + name);
            }
        }
        // The direction argument is not stored, so a packet is handled whichever way it travels,
        // while Forge checks it against the direction the packet arrives in.
        messages.put(type, new Message<>(index, encoder, decoder, handler));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.toServer()) {
            sendToServer(message);
            return;
        }
        M received = roundTrip(message);
        if (client != null && target.reaches(client)) {
            handle(received, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    /** Dropped (after encoding) when no client is linked. */
    public <M> void sendToServer(M message) {
        M received = roundTrip(message);
        if (client != null) {
            handle(received, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, client));
        }
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> message(M message) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) {
            throw new IllegalArgumentException("Unregistered packet " + message.getClass().getName() + " on channel " + name);
        }
        return m;
    }

    private <M> M roundTrip(M message) {
        Message<M> m = message(message);
        // Unlike Forge, which writes the index before each packet as its discriminator, this
        // buffer holds only the encoder's bytes, and the decoder reads them straight back.
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder.accept(message, buffer);
        return m.decoder.apply(buffer);
    }

    /** Each side handles its packets as itself (CLIENT's Minecraft.runOnSide). */
    private <M> void handle(M message, NetworkEvent.Context context) {
        Minecraft.m_91087_().runOnSide(context.getDirection() == NetworkDirection.PLAY_TO_CLIENT,
                () -> message(message).handler.accept(message, () -> context));
    }

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }
}
