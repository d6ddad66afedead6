// Stand-in for the behaviour engine's patch helpers: stamina and CE phase of a CEHumanoidPatch
// (other patches read as full stamina, COMMON, phase 0, and ignore writes).
package net.evvavo.combat_evolution.ai.util;

import net.evvavo.combat_evolution.ai.CEHumanoidPatch;
import net.evvavo.combat_evolution.ai.StaminaStatus;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class CEPatchUtils {
    private CEPatchUtils() {
    }

    public static StaminaStatus getStaminaStatus(LivingEntityPatch<?> patch) {
        return patch instanceof CEHumanoidPatch<?> ce ? ce.getStaminaStatus() : StaminaStatus.COMMON;
    }

    public static void setStaminaStatus(LivingEntityPatch<?> patch, StaminaStatus status) {
        if (patch instanceof CEHumanoidPatch<?> ce) {
            ce.setStaminaStatus(status);
        }
    }

    public static void setStamina(LivingEntityPatch<?> patch, float stamina) {
        if (patch instanceof CEHumanoidPatch<?> ce) {
            ce.setStamina(stamina);
        }
    }

    public static float getMaxStamina(LivingEntityPatch<?> patch) {
        return patch instanceof CEHumanoidPatch<?> ce ? ce.getMaxStamina() : 0.0F;
    }

    /** Current stamina over max stamina, 0 to 1 (1 for patches without CE stamina). */
    public static float getStaminaPercent(LivingEntityPatch<?> patch) {
        return patch instanceof CEHumanoidPatch<?> ce ? ce.getStamina() / ce.getMaxStamina() : 1.0F;
    }

    public static int getPhase(LivingEntityPatch<?> patch) {
        return patch instanceof CEHumanoidPatch<?> ce ? ce.getBehaviorPhase() : 0;
    }

    public static void setPhase(LivingEntityPatch<?> patch, int phase) {
        if (patch instanceof CEHumanoidPatch<?> ce) {
            ce.setBehaviorPhase(phase);
        }
    }
}
