// Stand-in for the behaviour engine's start event: an action run when a behaviour starts.
package net.evvavo.combat_evolution.ai.event;

import java.util.function.Consumer;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class BehaviorStartEvent {
    private final Consumer<MobPatch<?>> action;

    public BehaviorStartEvent(Consumer<MobPatch<?>> action) {
        this.action = action;
    }

    public void run(MobPatch<?> patch) {
        this.action.accept(patch);
    }
}
