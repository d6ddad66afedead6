// Stand-in for the behaviour engine's hook that lets an entity patch decide how it may be executed.
package net.evvavo.combat_evolution.ai.iml;

import net.evvavo.combat_evolution.execution.ExecutionTypeManager;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public interface CustomExecuteEntity {
    boolean canBeExecuted(LivingEntityPatch<?> executor);

    /** Whether the executor may use its own (weapon) execution type instead of the common one. */
    boolean canUseCustomType(LivingEntityPatch<?> executor, ExecutionTypeManager.Type type);

    ExecutionTypeManager.Type getExecutionType(LivingEntityPatch<?> executor, ExecutionTypeManager.Type type);

    boolean canBeAssassinate(LivingEntityPatch<?> executor, LivingEntityPatch<?> target);
}
