// Stand-in for Epic Fight's SkillBookItem: a book whose stack names the skill it teaches; a player using it learns the skill
// into the slot for the skill's category.
package yesman.epicfight.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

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

    /** On the server the skill goes into the player's slot for its category, and the book is used up unless in creative. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        Skill skill = getContainSkill(stack);
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        SkillContainer container = skill == null || patch == null ? null : patch.getSkillContainerFor(skill.getCategory());
        if (container == null) {
            return InteractionResultHolder.m_19098_(stack);
        }
        if (!level.f_46443_) {
            container.setSkill(skill);
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
