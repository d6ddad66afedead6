package net.evvavo.nightfall_invade.assets;

import yesman.epicfight.skill.SkillCategory;

public enum NFISkillCategories implements SkillCategory {
    NFI_COMBAT_ART
}
