package net.evvavo.nightfall_invade.skill;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;

public class BloodSlashSkill extends LightningCombatArtSkill {

    public BloodSlashSkill(SkillBuilder<? extends Skill> builder) {
        super(builder, 30.0F);
    }
}
