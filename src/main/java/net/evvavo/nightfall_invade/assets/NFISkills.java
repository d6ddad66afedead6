/*
 * Holds the four combat skills the mod adds. Each one is created by Epic Fight from its skill
 * class constructor when the build event fires on the mod bus, and is stored in a static field for
 * other code to read.
 */
package net.evvavo.nightfall_invade.assets;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.skill.AerialLightningSpearSkill;
import net.evvavo.nightfall_invade.skill.BloodBoomSkill;
import net.evvavo.nightfall_invade.skill.BloodSlashSkill;
import net.evvavo.nightfall_invade.skill.LightningChaseSkill;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.skill.Skill;

/**
 * The mod's skills, built when Epic Fight posts its skill build event. Every field is null before
 * that.
 */
@Mod.EventBusSubscriber(modid = "nightfall_invade", bus = Mod.EventBusSubscriber.Bus.MOD)
public class NFISkills {
    public static Skill AERIAL_LIGHTNING_SPEAR;
    public static Skill LIGHTNING_CHASE;
    public static Skill BLOOD_BOOM;
    public static Skill BLOOD_SLASH;

    private NFISkills() {
    }

    @SubscribeEvent
    public static void build(SkillBuildEvent event) {
        // The second argument is the skill's path under nightfall_invade, so renaming a string
        // changes that skill's id. The key sends whatever skill sits in the NFI_COMBAT_ART slot to
        // the server for execution.
        AERIAL_LIGHTNING_SPEAR = event.build("nightfall_invade", "aerial_lightning_spear", AerialLightningSpearSkill::new);
        LIGHTNING_CHASE = event.build("nightfall_invade", "lightning_chase", LightningChaseSkill::new);
        BLOOD_BOOM = event.build("nightfall_invade", "blood_boom", BloodBoomSkill::new);
        BLOOD_SLASH = event.build("nightfall_invade", "blood_slash", BloodSlashSkill::new);
    }
}
