package net.evvavo.nightfall_invade.skill;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.nightfall_invade.assets.animations.PlayerLightningAnimations;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;

/**
 * Aerial Lightning Spear: a leaping strike that drives a lightning spear into the
 * ground, followed by a lightning column.
 */
public class AerialLightningSpearSkill extends LightningCombatArtSkill {
    public static final float JUMP_HEIGHT = 3.0F;
    /** Spear impact damage multiplier. */
    public static final float SPEAR_DAMAGE_MULTIPLIER = 5.0F;
    /** Lightning column damage multiplier. */
    public static final float COLUMN_DAMAGE_MULTIPLIER = 5.0F;
    /** Lightning column bonus damage as a fraction of the target's max HP. */
    public static final float COLUMN_MAX_HEALTH_RATIO = 0.3F;

    public AerialLightningSpearSkill(SkillBuilder<? extends Skill> builder) {
        // A full cooldown of 40 recharges the single stack.
        super(builder, 40.0F);
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        // The base call consumes the stack before the animation starts.
        super.executeOnServer(container, args);
        container.getExecutor().playAnimationSynchronized(PlayerLightningAnimations.AERIAL_LIGHTNING_SPEAR, 0.0F);
    }

    @OnlyIn(Dist.CLIENT)
    public List<Object> getTooltipArgsOfScreen(List<Object> list) {
        // Tooltip values are shown as percentages.
        list.add(String.format("%.1f", SPEAR_DAMAGE_MULTIPLIER * 100.0F));
        list.add(String.format("%.1f", COLUMN_DAMAGE_MULTIPLIER * 100.0F));
        list.add(String.format("%.1f", COLUMN_MAX_HEALTH_RATIO * 100.0F));
        return list;
    }
}
