/*
 * Gives FallenKnight a CEHumanoidPatch in the NEUTRAL faction. Its custom weapon motion builder is
 * whatever CECombatBehaviors.builder() returns, and no behaviours are added to it here.
 */
package net.evvavo.nightfall_invade.entity.fallen_knight;

import net.evvavo.combat_evolution.ai.CECombatBehaviors;
import net.evvavo.combat_evolution.ai.CEHumanoidPatch;

import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class FallenKnightPatch extends CEHumanoidPatch<FallenKnight> {

    public FallenKnightPatch() {
        super(Factions.NEUTRAL);
    }

    @Override
    protected CECombatBehaviors.Builder<MobPatch<?>> getCustomWeaponMotionBuilder() {
        return CECombatBehaviors.builder();
    }
}
