// Stand-in for the behaviour engine's helpers on a mob's running behaviours.
package net.evvavo.combat_evolution.ai.util;

import net.evvavo.combat_evolution.ai.CEHumanoidPatch;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public final class BehaviorUtils {
    private BehaviorUtils() {
    }

    /** Ends the entity's running behaviour chain (its animation is left alone). */
    public static void stopCurrentBehavior(LivingEntity entity) {
        CEHumanoidPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, CEHumanoidPatch.class);
        if (patch != null && patch.getCombatBehaviors() != null) {
            patch.getCombatBehaviors().stop();
        }
    }
}
