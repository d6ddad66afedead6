// Stand-in for the behaviour engine's hit event: an action when the behaviour's attack ends with a result type.
package net.evvavo.combat_evolution.ai.event;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.Entity;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class HitEvent {
    private final int phase;
    private final AttackResult.ResultType resultType;
    private final BiConsumer<MobPatch<?>, Entity> action;

    /** phase: index of the attack phase the hit must come from, -1 for any. */
    public HitEvent(int phase, AttackResult.ResultType resultType, BiConsumer<MobPatch<?>, Entity> action) {
        this.phase = phase;
        this.resultType = resultType;
        this.action = action;
    }

    public void onAttack(MobPatch<?> patch, Entity target, AttackResult.ResultType type, int attackPhase) {
        if (type == this.resultType && (this.phase < 0 || this.phase == attackPhase)) {
            this.action.accept(patch, target);
        }
    }
}
