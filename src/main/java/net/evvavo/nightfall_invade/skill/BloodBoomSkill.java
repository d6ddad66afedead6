package net.evvavo.nightfall_invade.skill;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.evvavo.nightfall_invade.entity.misc.blood_bomb.BloodBoom;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;

public class BloodBoomSkill extends LightningCombatArtSkill {

    public BloodBoomSkill(SkillBuilder<? extends Skill> builder) {
        super(builder, 30.0F);
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        super.executeOnServer(container, args);
        // One blood bolt owned by the player's patch (the bolt's player-owner branch): it waits at the
        // player's eyes, then flies at the patch's target.
        Player player = container.getExecutor().getOriginal();
        BloodBoom bolt = new BloodBoom(player.m_9236_());
        bolt.setOwnerPatch(container.getExecutor());
        bolt.m_146884_(player.m_146892_());
        player.m_9236_().m_7967_(bolt);
    }
}
