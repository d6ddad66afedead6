/*
 * Ties a particle to an entity id plus a position offset, in three matching forms. The forms are a
 * command string parsed by DESERIALIZER, a network buffer read by DESERIALIZER and written by the
 * writer method below, and a codec built per particle type. Every form keeps the same fields in
 * the same order (id, then x, y, z) so that text, buffer and codec round-trip. Readers such as
 * ElectricityPositionFollowParticle look the entity up by id and apply the offset themselves.
 */
package net.evvavo.nightfall_invade.particle.options;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class PositionFollowParticleOptions implements ParticleOptions {

    private final ParticleType<?> type;

    private final int entityID;

    private final Vec3 offset;

    public PositionFollowParticleOptions(ParticleType<?> type, int entityID, Vec3 offset) {
        this.type = type;
        this.entityID = entityID;
        this.offset = offset;
    }

    /**
     * Each field in the string form is preceded by a space after the particle name. For example, "
     * 12 0 1.5 0" yields entity 12 with offset (0, 1.5, 0), and a missing space throws
     * CommandSyntaxException.
     */
    public static final Deserializer<PositionFollowParticleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public @NotNull PositionFollowParticleOptions m_5739_(@NotNull ParticleType<PositionFollowParticleOptions> particleType, StringReader stringReader) throws CommandSyntaxException {
            stringReader.expect(' ');
            int entityID = stringReader.readInt();
            stringReader.expect(' ');
            double x = stringReader.readDouble();
            stringReader.expect(' ');
            double y = stringReader.readDouble();
            stringReader.expect(' ');
            double z = stringReader.readDouble();

            return new PositionFollowParticleOptions(particleType, entityID, new Vec3(x,y,z));
        }

        @Override
        public @NotNull PositionFollowParticleOptions m_6507_(@NotNull ParticleType<PositionFollowParticleOptions> particleType, FriendlyByteBuf friendlyByteBuf) {
            // Java evaluates the Vec3 arguments left to right, so the three doubles come back as
            // x, y, z in the order the writer below emits them.
            return new PositionFollowParticleOptions(particleType, friendlyByteBuf.readInt(), new Vec3(
                    friendlyByteBuf.readDouble(),friendlyByteBuf.readDouble(),friendlyByteBuf.readDouble()));
        }
    };

    public int getEntityID(){
        return this.entityID;
    }

    public Vec3 getOffset(){
        return this.offset;
    }

    @Override
    public @NotNull ParticleType<?> m_6012_() {
        return this.type;
    }

    @Override
    public void m_7711_(FriendlyByteBuf friendlyByteBuf) {
        // Writes the id as a fixed four-byte int followed by three doubles, matching the buffer
        // reader in DESERIALIZER.
        friendlyByteBuf.writeInt(entityID);
        friendlyByteBuf.writeDouble(offset.f_82479_);
        friendlyByteBuf.writeDouble(offset.f_82480_);
        friendlyByteBuf.writeDouble(offset.f_82481_);
    }

    @Override
    public @NotNull String m_5942_() {
        // Produces the registry key followed by the same fields the string reader expects.
        // Locale.ROOT keeps a dot as the decimal separator so the text parses back.
        return String.format(
                Locale.ROOT,
                "%s %d %.6f %.6f %.6f",
                ForgeRegistries.PARTICLE_TYPES.getKey(this.type),
                this.entityID,
                this.offset.f_82479_,
                this.offset.f_82480_,
                this.offset.f_82481_
        );
    }

    /**
     * The particle type is not encoded but captured by the builder lambda, so each registered type
     * needs its own codec.
     */
    public static Codec<PositionFollowParticleOptions> codec(ParticleType<PositionFollowParticleOptions> particleType) {
        return RecordCodecBuilder.create(
                (instance) -> instance.group(
                        Codec.INT.fieldOf("entity_id")
                                .forGetter(PositionFollowParticleOptions::getEntityID),

                        Codec.DOUBLE.fieldOf("offset_x")
                                .forGetter((options) -> options.offset.f_82479_),
                        Codec.DOUBLE.fieldOf("offset_y")
                                .forGetter((options) -> options.offset.f_82480_),
                        Codec.DOUBLE.fieldOf("offset_z")
                                .forGetter((options) -> options.offset.f_82481_)
                ).apply(instance, (entityID, x,y,z) -> new PositionFollowParticleOptions(particleType, entityID, new Vec3(x, y, z)))
        );

    }
}
