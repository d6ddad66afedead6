/*
 * Epic Fight mob patch for Arterius, built on the combat evolution humanoid patch in the neutral
 * faction. Its custom weapon motion hook returns a new CECombatBehaviors builder with nothing
 * added.
 */
package net.evvavo.nightfall_invade.entity.arterius;

import net.evvavo.combat_evolution.ai.CECombatBehaviors;
import net.evvavo.combat_evolution.ai.CEHumanoidPatch;

import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class ArteriusPatch extends CEHumanoidPatch<Arterius> {

    public ArteriusPatch() {
        super(Factions.NEUTRAL);
    }

    @Override
    protected CECombatBehaviors.Builder<MobPatch<?>> getCustomWeaponMotionBuilder() {
        return CECombatBehaviors.builder();
    }
}
