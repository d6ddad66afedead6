// Stand-in for the game's PathNavigation: walks a mob in a straight line toward an entity.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    @Nullable
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Always true; the game returns false when no path to the entity is found.
     */
    public boolean m_5624_(Entity entity, double speed) {
        this.targetEntity = entity;
        this.speedModifier = speed;
        return true;
    }

    public void m_26573_() {
        this.targetEntity = null;
    }

    /** Sets the mob's horizontal motion toward the target; stops within one block. */
    public void m_7638_() {
        if (targetEntity == null || targetEntity.m_213877_()) {
            m_26573_();
            return;
        }
        Vec3 delta = new Vec3(targetEntity.m_20185_() - mob.m_20185_(), 0.0D, targetEntity.m_20189_() - mob.m_20189_());
        if (delta.m_82556_() < 1.0D) {
            m_26573_();
            return;
        }
        double speed = mob.m_21133_(Attributes.f_22279_) * speedModifier;
        Vec3 step = delta.m_82541_().m_82490_(speed);
        // The game follows a computed path through the move control instead.
        mob.m_20334_(step.f_82479_, mob.m_20184_().f_82480_, step.f_82481_);
        mob.m_146922_((float) (Math.atan2(delta.f_82481_, delta.f_82479_) * (180.0D / Math.PI)) - 90.0F);
    }
}
