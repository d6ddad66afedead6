// Stand-in for Epic Fight's EntityStunEvent: posted on the game bus before an entity is stunned; canceling keeps it from being stunned.
package yesman.epicfight.api.forgeevent;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.StunType;

@Cancelable
public class EntityStunEvent extends Event {
    private final DamageSource damageSource;
    private final LivingEntityPatch<?> hurtEntity;
    private final StunType stunType;

    public EntityStunEvent(DamageSource damageSource, LivingEntityPatch<?> hurtEntity, StunType stunType) {
        this.damageSource = damageSource;
        this.hurtEntity = hurtEntity;
        this.stunType = stunType;
    }

    public DamageSource getDamageSource() {
        return this.damageSource;
    }

    public LivingEntityPatch<?> getHurtEntity() {
        return this.hurtEntity;
    }

    public StunType getStunType() {
        return this.stunType;
    }
}
