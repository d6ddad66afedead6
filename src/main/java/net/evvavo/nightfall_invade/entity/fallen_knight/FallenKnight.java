/*
 * A plain pathfinding mob with three base attribute values and no goals or overrides of its own.
 * Unlike Arterius, it neither extends the damage-limited boss class nor reads the config.
 */
package net.evvavo.nightfall_invade.entity.fallen_knight;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class FallenKnight extends PathfinderMob {

    public FallenKnight(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 6.0D);
    }
}
