/*
 * Defines a mob that acts as a slice spawned for an owning Epic Fight entity patch, and whose
 * m_6469_ turns down every damage source. The owner constructor copies the owner's attack and
 * impact attribute values and places the slice above the owner. It also sets every rotation field
 * to the owner's yaw and writes that yaw to synced data, so the level-flag branch of m_8119_ can
 * apply it again on each tick. Successful hits are recorded on the slice's VacuumSlicePatch, and
 * the slice calls m_146870_ on ticks where it has no owner patch.
 */
package net.evvavo.nightfall_invade.entity.misc.vacuum_slice;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.entity.NFIEntities;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class VacuumSliceEntity extends Mob {

    /**
     * Yaw shared through synced entity data. It is registered as 0.0F in m_8097_, set from the
     * owner in the owner constructor, and read back in the branch of m_8119_ guarded by the level
     * flag.
     */
    private static final EntityDataAccessor<Float> DATA_Y_ROT = SynchedEntityData.m_135353_(VacuumSliceEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Stays null for instances built by the type-and-level constructor; both m_8119_ and
     * VacuumSlicePatch branch on that.
     */
    private LivingEntityPatch<?> ownerPatch;

    /**
     * Leaves ownerPatch null, so outside the flagged branch of m_8119_ such an instance calls
     * m_146870_ on its first tick.
     */
    public VacuumSliceEntity(EntityType<VacuumSliceEntity> vacuumSliceEntityEntityType, Level level) {
        super(vacuumSliceEntityEntityType, level);
    }

    public VacuumSliceEntity(LivingEntityPatch<?> owner, Level level) {
        super(NFIEntities.VACUUM_SLICE.get(), level);
        this.ownerPatch = owner;

        // Each attribute copy runs only when this entity has that attribute instance, and takes
        // the owner's current value, replacing the 1.0 defaults from createAttributes.
        AttributeInstance attackDamage = this.m_21051_(Attributes.f_22281_);
        if (attackDamage != null)
            attackDamage.m_22100_(owner.getOriginal().m_21133_(Attributes.f_22281_));

        AttributeInstance impactInstance = this.m_21051_(EpicFightAttributes.IMPACT.get());
        if (impactInstance != null)
            impactInstance.m_22100_(owner.getOriginal().m_21133_(EpicFightAttributes.IMPACT.get()));

        // The spawn point is the owner's position offset by 0, 1, 0.
        Vec3 position = owner.getOriginal().m_20182_().m_82520_(0, 1, 0);
        this.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        // The same owner yaw goes into every rotation field and into DATA_Y_ROT, so all of them
        // start equal and the synced copy matches.
        float yRot = owner.getYRot();
        this.m_146922_(owner.getYRot());
        this.f_19859_ = owner.getYRot();
        this.f_20883_ = owner.getYRot();
        this.f_20884_ = owner.getYRot();
        this.f_20885_ = owner.getYRot();
        this.f_20886_ = owner.getYRot();
        this.f_19804_.m_135381_(DATA_Y_ROT, yRot);

    }

    /**
     * A MAX_STRIKES of Integer.MAX_VALUE leaves the strike count effectively unbounded, and armor
     * negation starts at 0.0.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(EpicFightAttributes.MAX_STRIKES.get(), Integer.MAX_VALUE)
                .m_22268_(EpicFightAttributes.IMPACT.get(), 1.0D)
                .m_22268_(EpicFightAttributes.ARMOR_NEGATION.get(), 0.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_Y_ROT, 0.0F);
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource pSource, float pAmount) { return false; }

    /**
     * Only when the superclass reports a hit, and only if the entity has a VacuumSlicePatch
     * capability, the patch records a success with value 0 together with the struck entity.
     */
    @Override
    public boolean m_7327_(@NotNull Entity pEntity) {
        boolean hit = super.m_7327_(pEntity);
        if (hit) {
            EpicFightCapabilities.getUnparameterizedEntityPatch(this, VacuumSlicePatch.class).ifPresent(vacuumSlicePatch -> {
                vacuumSlicePatch.setLastAttackResult(AttackResult.success(0));
                vacuumSlicePatch.setLastAttackEntity(pEntity);
            });
        }
        return hit;
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();

        f_19794_ = true;
        m_20242_(true);
        m_20331_(true);

    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // In the flagged branch the synced yaw overrides all rotation fields on every tick and
        // returns early, so the owner check below never runs there.
        if (this.m_9236_().f_46443_) {
            float yRot = this.f_19804_.m_135370_(DATA_Y_ROT);
            this.m_146922_(yRot);
            this.f_19859_ = yRot;
            this.f_20883_ = yRot;
            this.f_20884_ = yRot;
            this.f_20885_ = yRot;
            this.f_20886_ = yRot;
            return;
        }

        // An ownerless slice, such as one made by the registry constructor, calls m_146870_ here.
        if (this.ownerPatch == null)
            this.m_146870_();

    }

    /**
     * May return null; the callers in VacuumSlicePatch check for that before use.
     */
    public LivingEntityPatch<?> getOwnerPatch() {
        return ownerPatch;
    }
}
