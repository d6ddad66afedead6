/*
 * A single Epic Fight skill category whose universal ordinal comes from the category enum manager
 * when the constant is built.
 */
package net.evvavo.nightfall_invade.assets;

import yesman.epicfight.skill.SkillCategory;

public enum NFISkillCategories implements SkillCategory {
    NFI_COMBAT_ART;

    private final int id;

    NFISkillCategories() {
        this.id = SkillCategory.ENUM_MANAGER.assign(this);
    }

    @Override
    public int universalOrdinal() {
        return this.id;
    }
}
