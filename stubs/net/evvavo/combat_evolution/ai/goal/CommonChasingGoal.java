// Stand-in for the behaviour engine's chasing goal: walks the mob toward its target until it is
// within the attack radius, unless an action animation holds it.
package net.evvavo.combat_evolution.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class CommonChasingGoal extends Goal {
    private final MobPatch<?> patch;
    private final double attackRadius;
    private final double speed;

    public CommonChasingGoal(MobPatch<?> patch, double attackRadius, double speed) {
        this.patch = patch;
        this.attackRadius = attackRadius;
        this.speed = speed;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.patch.getOriginal().m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8041_() {
        this.patch.getOriginal().m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        Mob mob = this.patch.getOriginal();
        LivingEntity target = mob.m_5448_();
        if (target == null || this.patch.getEntityState().inaction()
                || mob.m_20280_(target) <= this.attackRadius * this.attackRadius) {
            mob.m_21573_().m_26573_();
            return;
        }
        mob.m_21573_().m_5624_(target, this.speed);
    }
}
