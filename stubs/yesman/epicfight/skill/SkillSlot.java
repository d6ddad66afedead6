// Stand-in for Epic Fight's SkillSlot: one of a player's skill slots, holding skills of its category; mods add slots as enums
// registered on ENUM_MANAGER.
package yesman.epicfight.skill;

import yesman.epicfight.api.utils.ExtendableEnum;
import yesman.epicfight.api.utils.ExtendableEnumManager;

public interface SkillSlot extends ExtendableEnum {
    ExtendableEnumManager<SkillSlot> ENUM_MANAGER = new ExtendableEnumManager<>("skill_slot");

    SkillCategory category();
}
