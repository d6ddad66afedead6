/*
 * A combat art on LightningCombatArtSkill with 30.0F. Its server execution runs the parent's
 * first, then strikes the Scarlet Hunter's blood slash with the player as the attacker.
 */
package net.evvavo.nightfall_invade.skill;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.evvavo.nightfall_invade.entity.scarlet_hunter.ScarletHunter;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;

public class BloodSlashSkill extends LightningCombatArtSkill {

    public BloodSlashSkill(SkillBuilder<? extends Skill> builder) {
        super(builder, 30.0F);
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        super.executeOnServer(container, args);
        // The Scarlet Hunter's blood slash, struck from the player's feet along the way it looks.
        Player player = container.getExecutor().getOriginal();
        // strikeBloodSlash skips its attacker, so the player is never hit by its own strip; the
        // damage is the player's f_22281_ attribute value.
        ScarletHunter.strikeBloodSlash(player, player.m_20182_(), player.m_146908_(), (float) player.m_21133_(Attributes.f_22281_));
    }
}
