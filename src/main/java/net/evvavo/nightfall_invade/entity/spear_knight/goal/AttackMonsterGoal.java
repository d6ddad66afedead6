/*
 * Gives a mob a targeting goal that searches the nearby mobs of the monster category it can see,
 * then picks one through the level using the targeting conditions built in the constructor. Each
 * check call reruns the search and stores the result in the target field, and the start method
 * passes that stored target to the mob.
 */
package net.evvavo.nightfall_invade.entity.spear_knight.goal;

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
    /**
     * Built once in the constructor and reused for every search.
     */
    protected TargetingConditions targetConditions;


    public AttackMonsterGoal(Mob pMob, boolean pMustSee) {
        // Defaults mustReach to false and the predicate to null.
        this(pMob, pMustSee, false);
    }

    public AttackMonsterGoal(Mob pMob, boolean pMustSee, boolean pMustReach) {
        this(pMob, pMustSee, pMustReach, null);
    }

    public AttackMonsterGoal(Mob pMob,boolean pMustSee, boolean pMustReach,@Nullable Predicate<LivingEntity> pTargetPredicate) {
        super(pMob, pMustSee, pMustReach);
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        // The value from m_7623_ sets both this range and the horizontal reach of the search box.
        this.targetConditions = TargetingConditions.m_148352_().m_26883_(this.m_7623_()).m_26888_(pTargetPredicate);
    }

    @Override
    public boolean m_8036_(){
        // The check succeeds only when this search finds a mob, and each call overwrites or clears
        // the previous target.
        findTarget();
        return target!=null;
    }

    // Picks the nearest visible monster-category mob within follow range (vertical range 4 blocks)
    private void findTarget(){
        this.target = f_26135_.m_9236_().m_45982_(
                f_26135_.m_9236_().m_45976_(Mob.class, getTargetSearchArea(this.m_7623_()))
                        .stream().filter(pEntity -> pEntity != f_26135_ && pEntity.m_6095_().m_20674_() == MobCategory.MONSTER && f_26135_.m_142582_(pEntity)).toList(),
                targetConditions, f_26135_,
                f_26135_.m_20185_(), f_26135_.m_20188_(), f_26135_.m_20189_());

    }

    private AABB getTargetSearchArea(double pTargetDistance) {
        // With a distance of 16, the box grows by 16 on x and z but only by 4 on y.
        return f_26135_.m_20191_().m_82377_(pTargetDistance, 4.0D, pTargetDistance);
    }

    @Override
    public void m_8056_() {
        // Uses whatever the last search or setTarget stored.
        f_26135_.m_6710_(target);
        super.m_8056_();
    }

    public void setTarget(@Nullable LivingEntity pTarget){
        target = pTarget;
    }
}
