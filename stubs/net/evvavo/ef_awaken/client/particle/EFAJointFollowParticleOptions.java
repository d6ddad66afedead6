// Stand-in for another mod's particle options that bind a particle to a joint of an entity's armature.
package net.evvavo.ef_awaken.client.particle;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class EFAJointFollowParticleOptions implements ParticleOptions {
    private final ParticleType<?> type;
    private final int entityId;
    private final int jointId;
    private final Vec3 offset;

    public EFAJointFollowParticleOptions(ParticleType<?> type, int entityId, int jointId, Vec3 offset) {
        this.type = type;
        this.entityId = entityId;
        this.jointId = jointId;
        this.offset = offset;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return this.type;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.jointId);
        buf.writeDouble(this.offset.f_82479_);
        buf.writeDouble(this.offset.f_82480_);
        buf.writeDouble(this.offset.f_82481_);
    }

    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %d %d %.6f %.6f %.6f", ForgeRegistries.PARTICLE_TYPES.getKey(this.type),
                this.entityId, this.jointId, this.offset.f_82479_, this.offset.f_82480_, this.offset.f_82481_);
    }
}
