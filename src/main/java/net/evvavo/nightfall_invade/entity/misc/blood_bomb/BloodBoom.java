/*
 * A hostile projectile that drifts for a while, then homes on its owner's current target and hits
 * it for damage that grows with the target's health. setOwnerPatch must run before the first
 * m_8119_ call on the server, because that method discards the projectile whenever the owner or
 * its patch is missing or dead. Entity hits are handled in m_5790_, which also heals the owner,
 * and block hits in m_8060_. Only damage is written to saved data, so a reloaded projectile has no
 * ownerPatch and is discarded on its first server-side call.
 */
package net.evvavo.nightfall_invade.entity.misc.blood_bomb;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.entity.NFIEntities;
import net.evvavo.nightfall_invade.entity.scarlet_hunter.ScarletHunter;
import net.evvavo.nightfall_invade.particle.NFIParticles;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

public class BloodBoom extends Projectile {
    /**
     * Fraction of the owner's m_21233_() healed after a successful hit by a non-player owner; for
     * example, 300 × 0.01 heals 3.
     */
    private static final float BOSS_BOLT_HEAL_PERCENT = 0.01F;

    /**
     * Null until setOwnerPatch runs; it also supplies the target that homing steers toward.
     */
    private LivingEntityPatch<?> ownerPatch = null;
    private boolean launched = false;
    /**
     * Incremented once per m_8119_ call that gets past the removal checks, and compared against
     * both waitTick and the 200 limit.
     */
    private int lifeTick = 0;
    /**
     * Number of drifting calls before launch; the default is 30.
     */
    private int waitTick = 30;

    /**
     * Flat part of the hit damage, added to the health-scaled part.
     */
    private float damage = 1.0F;

    public BloodBoom(EntityType<? extends Projectile> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public BloodBoom(Level pLevel) {
        super(NFIEntities.BLOOD_BOOM.get(), pLevel);
    }

    protected void m_8097_() {
    }

    @Override
    public void m_7380_(@NotNull CompoundTag pCompound) {
        super.m_7380_(pCompound);
        pCompound.m_128350_("damage", damage);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag pCompound) {
        super.m_7378_(pCompound);
        if (pCompound.m_128425_("damage", 99)) {
            this.damage = pCompound.m_128457_("damage");
        }
    }

    @Override
    public void m_8119_() {

        Entity entity = this.m_19749_();

        // This check and the next run only on the server, so a client copy never discards itself
        // here.
        if (!this.m_9236_().f_46443_ && (entity == null || getOwnerPatch() == null || !entity.m_6084_() || !getOwnerPatch().getOriginal().m_6084_())) {
            this.m_146870_();
            return;
        }

        if (!this.m_9236_().f_46443_ && (entity != null && entity.m_213877_() || !this.m_9236_().m_46805_(this.m_20183_()))) {
            this.m_146870_();
            return;
        }

        super.m_8119_();

        // Because of the post-increment, removal happens on the call that sees lifeTick at 200,
        // which is the 201st call to reach this line.
        if (lifeTick++ >= 200) {
            this.m_146870_();
            return;
        }

        // On a hit that the Forge impact event does not cancel, the projectile jumps to the hit
        // point, handles it, and skips the rest of the movement for this call.
        HitResult hitresult = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hitresult.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hitresult)) {
            this.m_146884_(hitresult.m_82450_());
            this.m_6532_(hitresult);
            return;
        }
        this.m_20101_();

        Vec3 velocity = this.m_20184_();
        // 等待期：缓慢减速，不追踪
        if (lifeTick < waitTick) {
            // The projectile slows by 10% per call, for example 0.5, then 0.45, then 0.405. Once
            // the wait is over, if there is no target, velocity is left as it is.
            velocity = velocity.m_82490_(0.9);
        } else if (this.ownerPatch != null && this.ownerPatch.getTarget() != null) {
            LivingEntity target = this.ownerPatch.getTarget();
            double speed = velocity.m_82553_();
            // 等待时间结束后发射
            if (!launched && (lifeTick == waitTick || speed < 0.01)) {
                this.launched = true;
                // The aim is the target's eye position plus m_20227_(0.5), and launch speed is
                // fixed at 0.15 whatever the speed was before.
                Vec3 dir = target.m_146892_().m_82520_(0, target.m_20227_(0.5), 0).m_82546_(this.m_146892_()).m_82541_();
                velocity = dir.m_82490_(0.15);
                speed = velocity.m_82553_();
                // 发射音效
                m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 2.0F, 1.0F);
            }
            // 发射后制导逻辑
            Vec3 currentDir = velocity.m_82541_();
            // Steering aims at the plain eye position, without the offset used at launch.
            Vec3 targetDir = target.m_146892_().m_82546_(this.m_146892_()).m_82541_();
            Vec3 currentXZ = new Vec3(currentDir.f_82479_, 0, currentDir.f_82481_).m_82541_();
            Vec3 targetXZ = new Vec3(targetDir.f_82479_, 0, targetDir.f_82481_).m_82541_();
            double dot = currentXZ.m_82526_(targetXZ);
            // Clamping keeps rounding error from pushing dot outside acos's domain, which would
            // give NaN.
            dot = Mth.m_14008_(dot, -1.0, 1.0);
            double angle = Math.acos(dot);
            // 小于60度（或刚发射不久）开启制导
            // 水平面方向每tick至多向目标方向转向2度
            if (angle <= Math.PI / 3 || lifeTick <= waitTick + 5) {
                double maxTurn = Math.toRadians(2.0);
                // t caps the turn at 2 degrees. For a 10-degree gap, t = 0.2. When the angle is 2
                // degrees or less, including 0 where the division gives infinity, t becomes 1 and
                // the direction snaps onto the target.
                double t = Math.min(1.0, maxTurn / angle);
                Vec3 newXZ = currentXZ.m_165921_(targetXZ, t).m_82541_();
                // 垂直方向控制
                double verticalLerp = 0.2;
                // Vertical direction moves 20% of the way toward the target each call, with no
                // angle limit.
                double newY = Mth.m_14139_(verticalLerp, currentDir.f_82480_, targetDir.f_82480_);
                Vec3 newDir = new Vec3(newXZ.f_82479_, newY, newXZ.f_82481_).m_82541_();
                // 加速
                double accel = 1.1;
                double maxSpeed = 1.15;
                // Starting from 0.15, speed goes 0.165, 0.1815 and so on, and reaches the 1.15 cap
                // on the 22nd steering call.
                double newSpeed = Math.min(speed * accel, maxSpeed);
                velocity = newDir.m_82490_(newSpeed);
            }
            // 角度超限则沿当前方向加速
            else {
                // Outside the steering cone, speed grows by 15% per call up to the same 1.15 cap,
                // and the direction does not change.
                velocity = velocity.m_82541_().m_82490_(Math.min(speed * 1.15, 1.15));
            }
        }
        this.m_20256_(velocity);

        // 位置更新
        double x = this.m_20185_() + velocity.f_82479_;
        double y = this.m_20186_() + velocity.f_82480_;
        double z = this.m_20189_() + velocity.f_82481_;
        this.m_6034_(x, y, z);
        ProjectileUtil.m_37284_(this, 0.2F);
        // On the client, the trail particle is added once, when f_19797_ is 1. Eight blood
        // particles are scattered each call within ±0.2 of the position, raised by 0.125.
        if (m_9236_().f_46443_) {
            if (f_19797_ == 1) {
                m_9236_().m_6493_(NFIParticles.BLOOD_BOOM_TRAIL.get(), true, x, y, z, this.m_19879_(), 0, 0.0D);
            }
            for (int i = 0; i < 8; i++) {
                m_9236_().m_6485_(NFIParticles.BLOOD_A.get(), true, x + 0 + Math.random() * 0.4 - 0.2, y + 0.125 + Math.random() * 0.4 - 0.2, z + 0 + Math.random() * 0.4 - 0.2, 0, 0, 0);
            }
        }
    }

    @Override
    protected boolean m_5603_(@NotNull Entity pTarget) {
        // The owner's own entity can never be hit, including by its own projectile.
        return super.m_5603_(pTarget) && (ownerPatch == null || pTarget != ownerPatch.getOriginal());
    }

    @Override
    public boolean m_6128_() {
        return true;
    }

    private Holder<DamageType> getDamageTypeHolder(ResourceKey<DamageType> damageTypeKey) {
        return this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(damageTypeKey);
    }


    @Override
    protected void m_5790_(@NotNull EntityHitResult pResult) {
        Entity target = pResult.m_82443_();
        LivingEntity original = null;
        // A non-living target gets no damage, and the projectile is not discarded here.
        if ((ownerPatch == null || target != ownerPatch.getOriginal()) && target instanceof LivingEntity livingTarget) {
            DamageSource source;
            if (this.ownerPatch != null) {
                original = this.ownerPatch.getOriginal();
                // With an owner, the owner is both the attacker and the direct entity; without
                // one, the projectile is the direct entity and there is no attacker.
                source = new DamageSource(getDamageTypeHolder(DamageTypes.f_268515_), original, original, this.m_20182_());
            } else {
                source = new DamageSource(getDamageTypeHolder(DamageTypes.f_268515_), this, null, this.m_20182_());
            }
            DamageSource efSource = new EpicFightDamageSource(source).addRuntimeTag(DamageTypeTags.f_268490_).addRuntimeTag(EpicFightDamageTypeTags.GUARD_PUNCTURE).setStunType(StunType.SHORT).setBaseImpact(3);
            // f_19802_ is zeroed only for the m_6469_ call and then restored, so the target ends
            // with the value it had before.
            int preInvul = livingTarget.f_19802_;
            livingTarget.f_19802_ = 0;
            // The health fraction is 0.15 by default, 0.03 for a player-patch owner, or the
            // configured value for a ScarletHunter owner. For example, damage 1 against 40 health
            // gives 1 + 40 × 0.15 = 7.
            float currentHp = 0.15F;
            if (ownerPatch instanceof PlayerPatch<?>) {
                currentHp = 0.03F;
            } else if (original instanceof ScarletHunter) {
                currentHp = BossConfig.SCARLET_HUNTER.BOLT_HP_DAMAGE.get().floatValue();
            }
            boolean success = livingTarget.m_6469_(efSource, damage + livingTarget.m_21223_() * currentHp);
            if (success && original != null) {
                // Player owners heal 5% of their maximum health; every other owner, ScarletHunter
                // included, heals 1%.
                float healPercent = BOSS_BOLT_HEAL_PERCENT;
                if (original instanceof Player) {
                    healPercent = 0.05F;
                } else if (original instanceof ScarletHunter) {
                    healPercent = BOSS_BOLT_HEAL_PERCENT;
                }
                original.m_5634_(original.m_21233_() * healPercent);
            }
            if (original != null) {
                livingTarget.m_21335_(original);
            }
            livingTarget.f_19802_ = preInvul;

            if (m_9236_().f_46443_) {
                m_9236_().m_7106_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.0D, 0.0D);
            }

            m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.0F, 1.0F);
            // Only a hit on a living target that is not the owner discards the projectile here.
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult pResult) {
        super.m_8060_(pResult);
        // A zero-power explosion with Level.ExplosionInteraction.NONE, followed by removal.
        m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0F, Level.ExplosionInteraction.NONE);
        this.m_146870_();
    }

    public int getWaitTick() {
        return waitTick;
    }

    /**
     * Setting this below the current lifeTick skips the equality launch, so launch then waits for
     * speed to drop below 0.01.
     */
    public void setWaitTick(int waitTick) {
        this.waitTick = waitTick;
    }

    public LivingEntityPatch<?> getOwnerPatch() {
        return ownerPatch;
    }

    /**
     * ownerPatch must be non-null, since getOriginal() is called on it to set the base owner.
     */
    public void setOwnerPatch(LivingEntityPatch<?> ownerPatch) {
        this.ownerPatch = ownerPatch;
        super.m_5602_(ownerPatch.getOriginal());
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }
}
