/*
 * Gives ScarletHunter a CEHumanoidPatch in the NEUTRAL faction, with the custom weapon motion
 * builder taken straight from CECombatBehaviors.builder(). ScarletHunter's battle flag, not this
 * patch, decides when the hunter targets players.
 */
package net.evvavo.nightfall_invade.entity.scarlet_hunter;

import net.evvavo.combat_evolution.ai.CECombatBehaviors;
import net.evvavo.combat_evolution.ai.CEHumanoidPatch;

import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class ScarletHunterPatch extends CEHumanoidPatch<ScarletHunter> {

    public ScarletHunterPatch() {
        super(Factions.NEUTRAL);
    }

    @Override
    protected CECombatBehaviors.Builder<MobPatch<?>> getCustomWeaponMotionBuilder() {
        return CECombatBehaviors.builder();
    }
}
