/*
 * A single skill slot tied to the NFI_COMBAT_ART category. Its universal ordinal is assigned by
 * the slot enum manager at construction, and the combat art key sends that ordinal to the server.
 */
package net.evvavo.nightfall_invade.assets;

import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.skill.SkillSlot;

/**
 * The player's slot for the mod's combat arts.
 */
public enum NFISkillSlots implements SkillSlot {
    NFI_COMBAT_ART(NFISkillCategories.NFI_COMBAT_ART);

    private final SkillCategory category;
    private final int id;

    NFISkillSlots(SkillCategory category) {
        this.category = category;
        this.id = SkillSlot.ENUM_MANAGER.assign(this);
    }

    @Override
    public SkillCategory category() {
        return this.category;
    }

    @Override
    public int universalOrdinal() {
        return this.id;
    }
}
