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
 * Lightning Chase: plays the chase animation and spawns lightning clones around
 * the player.
 */
public class LightningChaseSkill extends LightningCombatArtSkill {
    /** Damage multiplier. */
    public static final float DAMAGE_MULTIPLIER = 2.5F;
    /** Bonus damage as a fraction of the target's max HP. */
    public static final float MAX_HEALTH_RATIO = 0.08F;

    public LightningChaseSkill(SkillBuilder<? extends Skill> builder) {
        // A full cooldown of 30 recharges the single stack, shorter than the spear's 40.
        super(builder, 30.0F);
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        super.executeOnServer(container, args);
        container.getExecutor().playAnimationSynchronized(PlayerLightningAnimations.LIGHTNING_CHASE, 0.0F);
        // Clones are spawned on the server after the chase animation starts.
        PlayerLightningCombat.spawnChaseClones(container.getExecutor());
    }

    @OnlyIn(Dist.CLIENT)
    public List<Object> getTooltipArgsOfScreen(List<Object> list) {
        // Tooltip values are shown as percentages.
        list.add(String.format("%.1f", DAMAGE_MULTIPLIER * 100.0F));
        list.add(String.format("%.1f", MAX_HEALTH_RATIO * 100.0F));
        return list;
    }
}
