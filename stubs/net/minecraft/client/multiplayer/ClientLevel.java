// Stand-in for the game's ClientLevel: the client's view of the integrated server's level (same entities, same clock); particles go to the client's particle engine; the server's particle and entity-event packets arrive here.
package net.minecraft.client.multiplayer;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    /** Host-facing: the client level mirroring the given server level. */
    public ClientLevel(ServerLevel server) {
        super(true, server.m_9598_(), RandomSource.m_216327_());
        this.server = server;
    }

    /** Host-facing: the server level this client level shows. */
    public ServerLevel serverLevel() {
        return server;
    }

    /** Host-facing (the server's particle packet): count 0 makes one particle moving by the offsets times speed, else count scattered ones. */
    public void handleParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        Minecraft.m_91087_().runOnSide(true, () -> {
            if (count == 0) m_7106_(particle, x, y, z, dx * speed, dy * speed, dz * speed);
            for (int i = 0; i < count; i++) {
                m_7106_(particle, x + f_46441_.m_188583_() * dx, y + f_46441_.m_188583_() * dy, z + f_46441_.m_188583_() * dz,
                        f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed);
            }
        });
    }

    /** Host-facing (the server's entity event packet): the entity handles the event on the client. */
    public void handleEntityEvent(Entity entity, byte event) {
        Minecraft.m_91087_().runOnSide(true, () -> entity.m_7822_(event));
    }

    @Override
    public Collection<Entity> allEntities() {
        return server.allEntities();
    }

    @Override
    public Entity m_6815_(int id) {
        return server.m_6815_(id);
    }

    public Iterable<Entity> m_104735_() {
        return allEntities();
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }

    @Override
    public long m_46468_() {
        return server.m_46468_();
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }

    @Override
    public void m_6493_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy,
            double dz) {
        m_7106_(particle, x, y, z, dx, dy, dz);
    }

    @Override
    public void m_6485_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy,
            double dz) {
        m_7106_(particle, x, y, z, dx, dy, dz);
    }
}
