// Stand-in for Epic Fight's MobPatch: a mob's patch with its faction, its AI set-up and the mob's attack target.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.gameasset.Animations;

public abstract class MobPatch<T extends Mob> extends LivingEntityPatch<T> {
    protected final Faction mobFaction;

    protected MobPatch(Faction faction) {
        this.mobFaction = faction;
    }

    /** On the server, sets up the mob's goals once it joins the level. */
    @Override
    public void onJoinWorld(T entity, EntityJoinLevelEvent event) {
        super.onJoinWorld(entity, event);
        if (!this.isLogicalClient()) {
            this.initAI();
        }
    }

    protected void initAI() {
    }

    @Override
    public LivingEntity getTarget() {
        return this.original.m_5448_();
    }

    protected void commonMobAnimatorInit(Animator animator) {
        animator.addLivingAnimation(LivingMotions.IDLE, Animations.BIPED_IDLE);
        animator.addLivingAnimation(LivingMotions.WALK, Animations.BIPED_WALK);
    }

    /** DEATH when dead, WALK when moving horizontally, else IDLE. */
    protected void commonMobUpdateMotion(boolean considerInaction) {
        if (this.original.m_21223_() <= 0.0F) {
            this.currentLivingMotion = LivingMotions.DEATH;
        } else {
            double dx = this.original.m_20184_().f_82479_;
            double dz = this.original.m_20184_().f_82481_;
            this.currentLivingMotion = dx * dx + dz * dz > 1.0E-4 ? LivingMotions.WALK : LivingMotions.IDLE;
        }
    }
}
