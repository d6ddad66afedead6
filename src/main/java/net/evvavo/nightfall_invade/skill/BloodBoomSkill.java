package net.evvavo.nightfall_invade.skill;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;

public class BloodBoomSkill extends LightningCombatArtSkill {

    public BloodBoomSkill(SkillBuilder<? extends Skill> builder) {
        super(builder, 30.0F);
    }
}
