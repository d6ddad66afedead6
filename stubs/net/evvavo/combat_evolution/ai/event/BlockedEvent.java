// Stand-in for the behaviour engine's blocked event: an action when the behaviour's attack is guarded.
package net.evvavo.combat_evolution.ai.event;

import java.util.function.BiConsumer;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class BlockedEvent {
    private final boolean stopBehavior;
    private final BiConsumer<MobPatch<?>, LivingEntityPatch<?>> action;

    /** stopBehavior: the behaviour chain ends after the event (no next behaviour follows). */
    public BlockedEvent(boolean stopBehavior, BiConsumer<MobPatch<?>, LivingEntityPatch<?>> action) {
        this.stopBehavior = stopBehavior;
        this.action = action;
    }

    public boolean stopsBehavior() {
        return this.stopBehavior;
    }

    /** blocker is the guarding target's patch, or null when it has none. */
    public void run(MobPatch<?> patch, LivingEntityPatch<?> blocker) {
        this.action.accept(patch, blocker);
    }
}
