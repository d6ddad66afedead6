package net.evvavo.nightfall_invade.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;

import example.ExampleHost;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.evvavo.nightfall_invade.assets.NFISkillSlots;
import net.evvavo.nightfall_invade.assets.NFISkills;
import net.evvavo.nightfall_invade.assets.animations.PlayerLightningAnimations;
import net.evvavo.nightfall_invade.entity.fallen_knight.FallenKnight;
import net.evvavo.nightfall_invade.entity.misc.blood_bomb.BloodBoom;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClone;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearEntity;
import net.evvavo.nightfall_invade.quest.main.AureonQuest;
import net.evvavo.nightfall_invade.quest.main.HunterQuest;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.JointTransform;
import yesman.epicfight.api.animation.Keyframe;
import yesman.epicfight.api.animation.TransformSheet;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.item.SkillBookItem;

/**
 * Job 21. There are no animation files, so a test that needs root motion gives the animation a sheet through the
 * stand-in's DynamicAnimation.setCoord (reset to the still sheet afterwards) and checks the mod's own rescaling of it.
 */
class PlayerSkillJobsTest {
    private static final String COMBAT_ART_KEY = "key.nightfall_invade.combat_art";

    /** Uses the skill's book as its quest (Aureon's or the hunter's) pays it, from the main hand; returns the book. */
    private static ItemStack learn(ExampleHost host, Skill skill) {
        ItemStack book = Stream.of(new AureonQuest(), new HunterQuest()).flatMap(quest -> quest.definition().rewards().stream())
                .map(reward -> reward.stack().m_41777_())
                .filter(stack -> SkillBookItem.getContainSkill(stack) == skill).findFirst().orElseThrow();
        host.player.m_8061_(EquipmentSlot.MAINHAND, book);
        book.m_41682_(host.level, host.player, InteractionHand.MAIN_HAND);
        return book;
    }

    private static SkillContainer slot(ServerPlayer player) {
        return EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class).getSkill(NFISkillSlots.NFI_COMBAT_ART);
    }

    private static AnimationPlayer animation(ServerPlayer player) {
        return EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class).getAnimator().getPlayerFor(null);
    }

    private static List<LightningClone> clones(ExampleHost host) {
        return host.level.m_45976_(LightningClone.class, host.player.m_20191_().m_82400_(24.0D));
    }

    /** A root-motion sheet of {time, x, y, z} keyframes (model space: forward is -z). */
    private static TransformSheet sheet(float[]... keys) {
        Keyframe[] frames = new Keyframe[keys.length];
        for (int i = 0; i < keys.length; i++) {
            frames[i] = new Keyframe(keys[i][0], new JointTransform(new Vec3f(keys[i][1], keys[i][2], keys[i][3]), new Quaternionf()));
        }
        return new TransformSheet(frames);
    }

    @Test
    void lightningChaseFromItsBook() {
        ExampleHost host = new ExampleHost("Chaser");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        ServerPlayer target = host.server.addPlayer("Quarry");
        player.m_7678_(0.5, y, 0.5, 0.0F, 0.0F);
        target.m_7678_(0.5, y, 10.5, 180.0F, 0.0F);
        assertTrue(learn(host, NFISkills.LIGHTNING_CHASE).m_41619_());
        assertSame(NFISkills.LIGHTNING_CHASE, slot(player).getSkill());

        // A 6-block dash from 0.5 s to the dash end the mod samples (0.58 / 0.6 s).
        PlayerLightningAnimations.LIGHTNING_CHASE.get().setCoord(sheet(new float[] {0, 0, 0, 0}, new float[] {0.5F, 0, 0, 0},
                new float[] {0.58F / 0.6F, 0, 0, -6}, new float[] {2.0F, 0, 0, -6}));
        try {
            host.pressSkillKey(COMBAT_ART_KEY);
            assertSame(PlayerLightningAnimations.LIGHTNING_CHASE, animation(player).getRealAnimation());
            assertEquals(2, clones(host).size());
            assertTrue(clones(host).stream().allMatch(clone -> clone.getOwner() == player));
            assertEquals(0, slot(player).getStack());

            // The dash is stretched to the target's distance + 2; the player's hit and both clones' land, each
            // 2.5 x attack (1) + 8% of 20 max health, credited to the player.
            host.tick(20);
            assertEquals(12.5, player.m_20189_(), 1.0E-4);
            host.tick(1);
            assertEquals(20.0F - 3 * 4.1F, target.m_21223_(), 1.0E-4);
            assertSame(player, target.m_21188_());
        } finally {
            PlayerLightningAnimations.LIGHTNING_CHASE.get().setCoord(null);
        }

        // The cooldown runs (one resource a second); pressing again during it does nothing.
        host.tick(20);
        assertEquals(41 / 20.0F, slot(player).getResource(), 1.0E-3);
        assertNotSame(PlayerLightningAnimations.LIGHTNING_CHASE, animation(player).getRealAnimation());
        host.pressSkillKey(COMBAT_ART_KEY);
        assertNotSame(PlayerLightningAnimations.LIGHTNING_CHASE, animation(player).getRealAnimation());
        assertTrue(clones(host).isEmpty());
    }

    @Test
    void aerialLightningSpearFromItsBook() {
        ExampleHost host = new ExampleHost("Lancer");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        ServerPlayer target = host.server.addPlayer("Mark");
        // Looking at the target's feet, 6 blocks ahead: the spear's aim is the ground there.
        player.m_7678_(0.5, y, 0.5, 0.0F, (float) Math.toDegrees(Math.atan2(player.m_20192_(), 6.0)));
        target.m_7678_(0.5, y, 6.5, 180.0F, 0.0F);
        learn(host, NFISkills.AERIAL_LIGHTNING_SPEAR);

        // A rise of 2 blocks at 1.0 s, held past the release; the mod scales the rise to AERIAL_HEIGHT (3).
        PlayerLightningAnimations.AERIAL_LIGHTNING_SPEAR.get().setCoord(sheet(new float[] {0, 0, 0, 0}, new float[] {1.0F, 0, 2, 0},
                new float[] {1.8F, 0, 2, 0}, new float[] {2.0F, 0, 0, 0}));
        try {
            host.pressSkillKey(COMBAT_ART_KEY);
            assertSame(PlayerLightningAnimations.AERIAL_LIGHTNING_SPEAR, animation(player).getRealAnimation());
            host.tick(4);
            List<LightningSpearEntity> spears = host.level.m_45976_(LightningSpearEntity.class, player.m_20191_().m_82400_(8.0D));
            assertEquals(1, spears.size());
            assertFalse(spears.get(0).isReleased());
            host.tick(13);
            assertEquals(y + 3.0, player.m_20186_(), 1.0E-4);

            // Released at 1.8 s (play speed 1.2): it pierces the target for 5 x attack, then its column strikes
            // for 5 x attack + 30% of 20 max health.
            host.tick(14);
            assertTrue(spears.get(0).isReleased());
            host.tick(1);
            assertEquals(15.0F, target.m_21223_(), 1.0E-4);
            host.tick(15);
            assertEquals(4.0F, target.m_21223_(), 1.0E-4);
            assertSame(player, target.m_21188_());
        } finally {
            PlayerLightningAnimations.AERIAL_LIGHTNING_SPEAR.get().setCoord(null);
        }
    }

    @Test
    void bloodBoomAtTheMobInSight() {
        ExampleHost host = new ExampleHost("Bleeder");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        // Facing a still Fallen Knight 2 blocks ahead, its crosshair target.
        player.m_7678_(0.5, y, 0.5, 0.0F, 0.0F);
        FallenKnight knight = (FallenKnight) host.summon("nightfall_invade:fallen_knight", 0.5, y, 2.5);
        knight.m_21557_(true);
        float health = knight.m_21223_();
        player.m_21153_(10.0F);
        learn(host, NFISkills.BLOOD_BOOM);

        // The bolt waits at the eyes for 30 ticks, then flies at the target: 1 + 3% of its health; the player heals 5%.
        host.pressSkillKey(COMBAT_ART_KEY);
        BloodBoom bolt = host.level.m_45976_(BloodBoom.class, player.m_20191_().m_82400_(1.0D)).get(0);
        host.tick(30);
        assertFalse(bolt.m_213877_());
        host.tick(10);
        assertTrue(bolt.m_213877_());
        assertEquals(health - 1.0F - 0.03F * health, knight.m_21223_(), 1.0E-4);
        assertEquals(11.0F, player.m_21223_(), 1.0E-4);
    }

    @Test
    void bloodSlashCutsTheMobAhead() {
        ExampleHost host = new ExampleHost("Cutter");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        // Facing +z: one Fallen Knight 6 blocks ahead on the strip, one 3 blocks behind.
        player.m_7678_(0.5, y, 0.5, 0.0F, 0.0F);
        FallenKnight ahead = (FallenKnight) host.summon("nightfall_invade:fallen_knight", 0.5, y, 6.5);
        FallenKnight behind = (FallenKnight) host.summon("nightfall_invade:fallen_knight", 0.5, y, -2.5);
        float health = ahead.m_21223_();
        learn(host, NFISkills.BLOOD_SLASH);

        // The slash strikes at once for the player's attack damage (1 bare-handed).
        host.pressSkillKey(COMBAT_ART_KEY);
        assertEquals(health - 1.0F, ahead.m_21223_(), 1.0E-4);
        assertEquals(health, behind.m_21223_());
    }

    @Test
    void skillSlotRules() {
        ExampleHost host = new ExampleHost("Novice");
        ServerPlayer player = host.player;
        player.m_7678_(0.5, host.level.floorY, 0.5, 0.0F, 0.0F);

        // Never learned: the slot is empty and the key does nothing.
        host.pressSkillKey(COMBAT_ART_KEY);
        assertNull(slot(player).getSkill());
        assertNotSame(PlayerLightningAnimations.LIGHTNING_CHASE, animation(player).getRealAnimation());

        // The stack comes back after the full 30 s cooldown (600 ticks), not before.
        learn(host, NFISkills.LIGHTNING_CHASE);
        host.pressSkillKey(COMBAT_ART_KEY);
        host.tick(590);
        assertEquals(29.5F, slot(player).getResource(), 1.0E-3);
        assertEquals(0, slot(player).getStack());
        host.pressSkillKey(COMBAT_ART_KEY);
        assertNotSame(PlayerLightningAnimations.LIGHTNING_CHASE, animation(player).getRealAnimation());
        host.tick(20);
        assertEquals(1, slot(player).getStack());
        host.pressSkillKey(COMBAT_ART_KEY);
        assertSame(PlayerLightningAnimations.LIGHTNING_CHASE, animation(player).getRealAnimation());
        assertEquals(0, slot(player).getStack());

        // Skills stay locked while the chase plays (until 4/3 s), even for a creative player.
        player.m_143403_(GameType.CREATIVE);
        host.tick(20);
        host.pressSkillKey(COMBAT_ART_KEY);
        assertTrue(animation(player).getElapsedTime() > 0.9F);

        // A creative player uses it free: with the stack empty it runs, and nothing is consumed.
        host.tick(20);
        host.pressSkillKey(COMBAT_ART_KEY);
        assertSame(PlayerLightningAnimations.LIGHTNING_CHASE, animation(player).getRealAnimation());
        assertEquals(0.0F, animation(player).getElapsedTime());
        assertEquals(0, slot(player).getStack());
    }
}
