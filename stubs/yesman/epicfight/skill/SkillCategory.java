// Stand-in for Epic Fight's SkillCategory: the kind of skill a slot holds; mods add categories as enums registered on ENUM_MANAGER.
package yesman.epicfight.skill;

import yesman.epicfight.api.utils.ExtendableEnum;
import yesman.epicfight.api.utils.ExtendableEnumManager;

public interface SkillCategory extends ExtendableEnum {
    ExtendableEnumManager<SkillCategory> ENUM_MANAGER = new ExtendableEnumManager<>("skill_category");
}
