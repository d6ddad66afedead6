// Stand-in for the behaviour engine's event posted on the game bus when an execution starts.
package net.evvavo.combat_evolution.api.event;

import net.evvavo.combat_evolution.execution.ExecutionTypeManager;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class OnExecutionStartEvent extends Event {
    private final LivingEntityPatch<?> executor;
    private final LivingEntityPatch<?> target;
    private final ExecutionTypeManager.Type type;

    public OnExecutionStartEvent(LivingEntityPatch<?> executor, LivingEntityPatch<?> target, ExecutionTypeManager.Type type) {
        this.executor = executor;
        this.target = target;
        this.type = type;
    }

    public ExecutionTypeManager.Type getType() {
        return this.type;
    }

    public LivingEntityPatch<?> getExecutor() {
        return this.executor;
    }

    public LivingEntityPatch<?> getTarget() {
        return this.target;
    }
}
