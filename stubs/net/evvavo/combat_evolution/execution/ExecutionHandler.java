// Stand-in for the behaviour engine's execution handler: which executor is executing which target.
package net.evvavo.combat_evolution.execution;

import java.util.Map;
import java.util.WeakHashMap;

import net.evvavo.combat_evolution.ai.StaminaStatus;
import net.evvavo.combat_evolution.ai.iml.CustomExecuteEntity;
import net.evvavo.combat_evolution.ai.util.CEPatchUtils;
import net.evvavo.combat_evolution.api.event.OnExecutionStartEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class ExecutionHandler {
    private static final Map<LivingEntity, LivingEntity> EXECUTIONS = new WeakHashMap<>();

    private ExecutionHandler() {
    }

    /** True when entity executes target, or when entity is target and someone executes it. */
    public static boolean isExecutingTarget(LivingEntity entity, LivingEntity target) {
        return EXECUTIONS.get(entity) == target || (entity == target && EXECUTIONS.containsValue(target));
    }

    /**
     * Starts an execution when the target allows it (a CustomExecuteEntity decides, otherwise its
     * stamina must be broken) and posts OnExecutionStartEvent on the game bus. Returns false when refused.
     */
    public static boolean startExecution(LivingEntityPatch<?> executor, LivingEntityPatch<?> target, ExecutionTypeManager.Type type) {
        if (target instanceof CustomExecuteEntity custom) {
            boolean allowed = type == ExecutionTypeManager.Type.ASSASSINATION
                    ? custom.canBeAssassinate(executor, target) : custom.canBeExecuted(executor);
            if (!allowed) {
                return false;
            }
            if (type == ExecutionTypeManager.Type.CUSTOM && !custom.canUseCustomType(executor, type)) {
                type = ExecutionTypeManager.Type.COMMON;
            }
            type = custom.getExecutionType(executor, type);
        } else if (CEPatchUtils.getStaminaStatus(target) != StaminaStatus.BREAK) {
            return false;
        }
        EXECUTIONS.put(executor.getOriginal(), target.getOriginal());
        MinecraftForge.EVENT_BUS.post(new OnExecutionStartEvent(executor, target, type));
        return true;
    }

    public static void finishExecution(LivingEntity executor) {
        EXECUTIONS.remove(executor);
    }
}
