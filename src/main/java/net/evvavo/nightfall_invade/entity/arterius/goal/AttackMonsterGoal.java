/*
 * Target goal that selects a MONSTER-category mob near its owner. m_8036_ reruns the search every
 * time it is called and succeeds only when a target was found. m_8056_ then hands the stored
 * target to f_26135_.m_6710_ before calling the superclass version. The target field carries the
 * result between those calls, and setTarget can overwrite it in between.
 */
package net.evvavo.nightfall_invade.entity.arterius.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

public class AttackMonsterGoal extends TargetGoal {

    @Nullable
    protected LivingEntity target;
    protected TargetingConditions targetConditions;

    public AttackMonsterGoal(Mob pMob, boolean pMustSee) {
        this(pMob, pMustSee, false);
    }

    public AttackMonsterGoal(Mob pMob, boolean pMustSee, boolean pMustReach) {
        this(pMob, pMustSee, pMustReach, null);
    }

    public AttackMonsterGoal(
            Mob pMob,
            boolean pMustSee,
            boolean pMustReach,
            @Nullable Predicate<LivingEntity> pTargetPredicate
    ) {
        super(pMob, pMustSee, pMustReach);
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
        // The conditions combine the range from m_7623_ with the optional predicate passed to the
        // constructor.
        targetConditions = TargetingConditions.m_148352_().m_26883_(m_7623_()).m_26888_(pTargetPredicate);
    }

    @Override
    public boolean m_8036_() {
        findTarget();
        return target != null;
    }

    private void findTarget() {
        // Candidates are filtered before m_45982_ sees them: the goal's own mob is excluded, only
        // mobs whose type category is MONSTER stay, and f_26135_.m_142582_ must accept each one.
        // target becomes whatever m_45982_ returns given targetConditions and the coordinates of
        // f_26135_, so a null result makes m_8036_ fail.
        target = f_26135_.m_9236_().m_45982_(
                f_26135_.m_9236_().m_45976_(Mob.class, getTargetSearchArea(m_7623_())).stream()
                                              .filter(pEntity -> pEntity != f_26135_ &&
                                                      pEntity.m_6095_().m_20674_() == MobCategory.MONSTER &&
                                                      f_26135_.m_142582_(pEntity))
                                              .toList(),
                targetConditions,
                f_26135_,
                f_26135_.m_20185_(),
                f_26135_.m_20188_(),
                f_26135_.m_20189_()
        );
    }

    private AABB getTargetSearchArea(double pTargetDistance) {
        // The box from m_20191_ is widened by pTargetDistance on the first and third axes but by a
        // fixed 4.0 on the second.
        return f_26135_.m_20191_().m_82377_(pTargetDistance, 4.0D, pTargetDistance);
    }

    @Override
    public void m_8056_() {
        // Uses whatever target m_8036_ or setTarget left behind. The field is not cleared here.
        f_26135_.m_6710_(target);
        super.m_8056_();
    }

    public void setTarget(@Nullable LivingEntity pTarget) {
        target = pTarget;
    }
}
