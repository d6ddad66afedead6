// Stand-in for Epic Fight's TrailInfo: how a trail looks (particle type, edge ends, colour, smoothing, lifetime), built with a builder.
package yesman.epicfight.api.client.animation.property;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.phys.Vec3;

public record TrailInfo(SimpleParticleType particle, Vec3 start, Vec3 end, float rCol, float gCol, float bCol, float aCol,
                        int interpolateCount, int trailLifetime) {

    public Builder unpackAsBuilder() {
        Builder builder = new Builder();
        builder.particle = this.particle;
        builder.start = this.start;
        builder.end = this.end;
        builder.r = this.rCol;
        builder.g = this.gCol;
        builder.b = this.bCol;
        builder.a = this.aCol;
        builder.interpolateCount = this.interpolateCount;
        builder.trailLifetime = this.trailLifetime;
        return builder;
    }

    public static class Builder {
        private SimpleParticleType particle;
        private Vec3 start = Vec3.f_82478_;
        private Vec3 end = Vec3.f_82478_;
        private float r = 1.0F;
        private float g = 1.0F;
        private float b = 1.0F;
        private float a = 1.0F;
        private int interpolateCount = 4;
        private int trailLifetime = 4;

        public Builder type(SimpleParticleType particle) {
            this.particle = particle;
            return this;
        }

        public Builder startPos(Vec3 start) {
            this.start = start;
            return this;
        }

        public Builder endPos(Vec3 end) {
            this.end = end;
            return this;
        }

        public Builder r(float r) {
            this.r = r;
            return this;
        }

        public Builder g(float g) {
            this.g = g;
            return this;
        }

        public Builder b(float b) {
            this.b = b;
            return this;
        }

        public TrailInfo create() {
            return new TrailInfo(this.particle, this.start, this.end, this.r, this.g, this.b, this.a, this.interpolateCount, this.trailLifetime);
        }
    }
}
