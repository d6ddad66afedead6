// Stand-in for the behaviour engine's hurt event: turns the result of an incoming hit into another result.
package net.evvavo.combat_evolution.ai.event;

import net.minecraft.world.damagesource.DamageSource;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class OnHurtEvent {
    @FunctionalInterface
    public interface Handler {
        AttackResult handle(MobPatch<?> patch, DamageSource source, AttackResult result);
    }

    private final Handler handler;

    public OnHurtEvent(Handler handler) {
        this.handler = handler;
    }

    public AttackResult handle(MobPatch<?> patch, DamageSource source, AttackResult result) {
        return this.handler.handle(patch, source, result);
    }
}
