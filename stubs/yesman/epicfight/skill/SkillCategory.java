// Stand-in for Epic Fight's SkillCategory: the kind of slot a skill goes into (mods declare their own, usually as an enum).
package yesman.epicfight.skill;

public interface SkillCategory {
}
