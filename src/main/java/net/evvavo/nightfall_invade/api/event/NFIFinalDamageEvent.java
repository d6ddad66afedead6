package net.evvavo.nightfall_invade.api.event;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Posted with the damage a limited boss is about to take after its limits. Cancelling it drops the
 * damage to 0.
 */
@Cancelable
public class NFIFinalDamageEvent extends LivingEvent {
    private final DamageSource source;
    private final float amount;

    public NFIFinalDamageEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.source = source;
        this.amount = amount;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getAmount() {
        return amount;
    }
}
