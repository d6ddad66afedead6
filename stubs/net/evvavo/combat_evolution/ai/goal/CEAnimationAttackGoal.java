// Stand-in for the behaviour engine's attack goal: runs a mob's built behaviours while it has a target.
package net.evvavo.combat_evolution.ai.goal;

import net.evvavo.combat_evolution.ai.CECombatBehaviors;
import net.evvavo.combat_evolution.ai.CEHumanoidPatch;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class CEAnimationAttackGoal<T extends MobPatch<?>> extends Goal {
    protected final T patch;
    protected final CECombatBehaviors<T> behaviors;

    public CEAnimationAttackGoal(T patch, CECombatBehaviors<T> behaviors) {
        this.patch = patch;
        this.behaviors = behaviors;
        behaviors.bind(patch);
        if (patch instanceof CEHumanoidPatch<?> humanoid) {
            humanoid.setCombatBehaviors(behaviors);
        }
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.patch.getOriginal().m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_() || this.behaviors.isRunning();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        this.behaviors.tick();
    }
}
