// Stand-in for Epic Fight's SkillBookItem: a book whose stack names the skill it teaches.
package yesman.epicfight.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.skill.Skill;

public class SkillBookItem extends Item {
    private static final String SKILL_TAG = "skill";

    public SkillBookItem(Item.Properties properties) {
        super(properties);
    }

    public static void setContainingSkill(Skill skill, ItemStack stack) {
        stack.m_41784_().m_128359_(SKILL_TAG, skill.getRegistryName().toString());
    }

    /** The skill the book teaches, or null. */
    public static Skill getContainSkill(ItemStack stack) {
        String name = stack.m_41784_().m_128461_(SKILL_TAG);
        return name.isEmpty() ? null : Skill.byName(ResourceLocation.parse(name));
    }
}
