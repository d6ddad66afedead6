// Stand-in for Forge's PacketDistributor: picks who receives a packet. With one client in the
// process, a target only has to say whether it reaches the client's player (or is the server).
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((player, client) -> player.get() == client);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((none, client) -> true);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(null);
    /** Every player in the entity's level tracks it; a player does not track itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((entity, client) ->
            entity.get() != client && entity.get().m_9236_() == client.m_9236_());
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((entity, client) ->
            entity.get().m_9236_() == client.m_9236_());
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((point, client) -> point.get().reaches(client));

    @Nullable
    private final BiPredicate<Supplier<T>, ServerPlayer> reaches;

    private PacketDistributor(@Nullable BiPredicate<Supplier<T>, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(reaches == null ? null : client -> reaches.test(input, client));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    public static final class PacketTarget {
        @Nullable
        private final Predicate<ServerPlayer> reaches;

        private PacketTarget(@Nullable Predicate<ServerPlayer> reaches) {
            this.reaches = reaches;
        }

        /** True for packets bound to the server. */
        public boolean toServer() {
            return reaches == null;
        }

        public boolean reaches(ServerPlayer client) {
            return reaches != null && reaches.test(client);
        }
    }

    /** A sphere (r2 is the squared radius) around a point; the dimension is not checked with one level. */
    public static final class TargetPoint {
        @Nullable
        private final ServerPlayer excluded;
        private final double x;
        private final double y;
        private final double z;
        private final double r2;

        public TargetPoint(@Nullable ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.excluded = excluded;
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
        }

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this(null, x, y, z, r2, dim);
        }

        public static Supplier<TargetPoint> p(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            TargetPoint point = new TargetPoint(x, y, z, r2, dim);
            return () -> point;
        }

        boolean reaches(ServerPlayer player) {
            double dx = player.m_20185_() - x;
            double dy = player.m_20186_() - y;
            double dz = player.m_20189_() - z;
            return player != excluded && dx * dx + dy * dy + dz * dz < r2;
        }
    }
}
