/*
 * A Mob subclass with no behaviour of its own. Its attribute builder is the bare Mob.m_21552_()
 * set, and BloodSlashPatch poses it on its own armature.
 */
package net.evvavo.nightfall_invade.entity.misc.blood_slash;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class BloodSlashEntity extends Mob {

    public BloodSlashEntity(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_();
    }
}
