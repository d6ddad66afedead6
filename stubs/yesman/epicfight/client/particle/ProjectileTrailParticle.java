// Stand-in for Epic Fight's ProjectileTrailParticle: holds the default arrow trail other trails start from.
package yesman.epicfight.client.particle;

import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.client.animation.property.TrailInfo;

public class ProjectileTrailParticle {
    public static class Provider {
        public static final TrailInfo ARROW_TRAIL_DEFAULT = new TrailInfo.Builder()
                .startPos(new Vec3(0.0D, 0.0D, -0.25D)).endPos(new Vec3(0.0D, 0.0D, 0.25D)).create();
    }
}
