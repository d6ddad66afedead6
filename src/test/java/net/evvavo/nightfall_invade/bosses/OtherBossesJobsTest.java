package net.evvavo.nightfall_invade.bosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import example.ExampleHost;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.evvavo.nightfall_invade.assets.NFIArmatures;
import net.evvavo.nightfall_invade.client.shader.WorldWarningRenderType;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.dialogue.bosses.ScarletHunterDialogue;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;
import net.evvavo.nightfall_invade.entity.arterius.Arterius;
import net.evvavo.nightfall_invade.entity.arterius.ArteriusPatch;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.fallen_knight.FallenKnight;
import net.evvavo.nightfall_invade.entity.fallen_knight.FallenKnightPatch;
import net.evvavo.nightfall_invade.entity.misc.blood_bomb.BloodBoom;
import net.evvavo.nightfall_invade.entity.misc.blood_slash.BloodSlashEntity;
import net.evvavo.nightfall_invade.entity.misc.blood_slash.BloodSlashPatch;
import net.evvavo.nightfall_invade.entity.scarlet_hunter.ScarletHunter;
import net.evvavo.nightfall_invade.entity.scarlet_hunter.ScarletHunterPatch;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

class OtherBossesJobsTest {

    private static LivingEntityPatch<?> patch(LivingEntity entity) {
        return EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
    }

    private static double attack(LivingEntity entity) {
        return entity.m_21133_(Attributes.f_22281_);
    }

    private static double base(LivingEntity entity, Attribute attribute) {
        return entity.m_21051_(attribute).m_22115_();
    }

    private static void tickUntil(ExampleHost host, int maxTicks, BooleanSupplier done) {
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            host.tick(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /** An Arterius that has turned on the player who hit it, then holds still. */
    private static Arterius arteriusTargeting(ExampleHost host, ServerPlayer player) {
        int y = host.level.floorY;
        player.m_7678_(2, y, 0, 0.0F, 0.0F);
        Arterius boss = (Arterius) host.summon("nightfall_invade:arterius", 0, y, 0);
        host.tick(1);
        boss.m_6469_(host.level.m_269111_().m_269333_(player), 1.0F);
        host.tick(1);
        assertSame(player, boss.m_5448_());
        boss.m_21557_(true);
        return boss;
    }

    @Test
    void bossesSpawnTheHunterTalksAndItsBloodBoltHeals() {
        ExampleHost host = new ExampleHost("Hunted");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        player.m_7678_(0, y, 4, 0.0F, 0.0F);

        // Each type comes with its patch; the config multipliers apply on joining: (base + weapon) x multiplier, full health.
        ScarletHunter hunter;
        Arterius arterius;
        BossConfig.SCARLET_HUNTER.HEALTH_MULTIPLIER.set(1.5D);
        BossConfig.ARTERIUS.ATTACK_DAMAGE_MULTIPLIER.set(2.0D);
        try {
            hunter = (ScarletHunter) host.summon("nightfall_invade:scarlet_hunter", 0, y, 0);
            arterius = (Arterius) host.summon("nightfall_invade:arterius", 60, y, 0);
        } finally {
            BossConfig.SCARLET_HUNTER.HEALTH_MULTIPLIER.set(1.0D);
            BossConfig.ARTERIUS.ATTACK_DAMAGE_MULTIPLIER.set(1.0D);
        }
        FallenKnight knight = (FallenKnight) host.summon("nightfall_invade:fallen_knight", 60, y, 6);
        BloodSlashEntity slash = (BloodSlashEntity) host.summon("nightfall_invade:blood_slash", -60, y, 0);
        assertEquals(1.5D * base(hunter, Attributes.f_22276_), hunter.m_21233_(), 1.0E-4);
        assertEquals(hunter.m_21233_(), hunter.m_21223_(), 1.0E-4);
        assertEquals(2.0D * base(arterius, Attributes.f_22281_), attack(arterius), 1.0E-6);
        assertEquals(base(knight, Attributes.f_22276_), knight.m_21223_(), 1.0E-4);
        assertInstanceOf(ScarletHunterPatch.class, patch(hunter));
        assertInstanceOf(ArteriusPatch.class, patch(arterius));
        assertInstanceOf(FallenKnightPatch.class, patch(knight));
        assertInstanceOf(BloodSlashPatch.class, patch(slash));
        assertSame(NFIArmatures.BLOOD_SLASH_ARMATURE.get(), patch(slash).getArmature());
        // Arterius hunts the nearest monster around it.
        host.tick(1);
        assertSame(knight, arterius.m_5448_());

        // Talking opens the hunter's talk; leaving keeps the peace, the fight choice starts battle.
        player.m_36157_(hunter, InteractionHand.MAIN_HAND);
        assertEquals(ScarletHunterDialogue.TALK, DialogueManager.session(player).dialogueId());
        assertTrue(DialogueManager.choose(player, 1));
        assertNull(DialogueManager.session(player));
        host.tick(40);
        assertFalse(hunter.isBattle());
        assertNull(hunter.m_5448_());
        player.m_36157_(hunter, InteractionHand.MAIN_HAND);
        assertTrue(DialogueManager.choose(player, 0));
        assertTrue(DialogueManager.choose(player, 0));
        assertTrue(hunter.isBattle());
        host.tick(40);
        assertSame(player, hunter.m_5448_());
        player.m_36157_(hunter, InteractionHand.MAIN_HAND);
        assertNull(DialogueManager.session(player));

        // In battle it telegraphs its blood slash at the player 4 blocks ahead: a warning from its feet, turned to the
        // player, fills over 20 ticks while the client draws it; then the slash strikes for its attack damage and goes.
        hunter.setTrueHealth(300.0F);
        float damage = (float) attack(hunter);
        int drawn = WorldWarningRenderType.WARNING.batches;
        tickUntil(host, 40, () -> !hunter.getBloodSlashWarnings().isEmpty());
        assertEquals(0.0F, hunter.getBloodSlashWarnings().get(0).yaw(), 1.0E-3);
        host.tick(20);
        assertEquals(1.0F, hunter.getBloodSlashWarnings().get(0).currentProgress());
        assertTrue(WorldWarningRenderType.WARNING.batches >= drawn + 20);
        assertEquals(20.0F, player.m_21223_());
        host.tick(1);
        assertTrue(hunter.getBloodSlashWarnings().isEmpty());
        assertEquals(20.0F - damage, player.m_21223_(), 1.0E-4);

        // Then a bolt of its patch waits at its eyes, flies at the player and deals the attack damage plus 12% of the
        // current health; the hunter heals 1% of its max health.
        tickUntil(host, 40, () -> !host.level.m_45976_(BloodBoom.class, hunter.m_20191_()).isEmpty());
        BloodBoom bolt = host.level.m_45976_(BloodBoom.class, hunter.m_20191_()).get(0);
        assertSame(patch(hunter), bolt.getOwnerPatch());
        float health = player.m_21223_();
        tickUntil(host, 60, bolt::m_213877_);
        assertEquals(health - damage - health * BossConfig.SCARLET_HUNTER.BOLT_HP_DAMAGE.get().floatValue(), player.m_21223_(), 1.0E-4);
        assertEquals(300.0F + hunter.m_21233_() * 0.01F, hunter.m_21223_(), 1.0E-3);
        // A bolt without an owner is dropped on its first tick.
        BloodBoom stray = new BloodBoom(host.level);
        stray.m_6034_(0, y + 1, 0);
        host.level.m_7967_(stray);
        host.tick(1);
        assertTrue(stray.m_213877_());
    }

    @Test
    void theCommonConfigFileSetsTheHuntersHealthAndAValueOutOfRangeKeepsTheDefault(@TempDir Path dir) throws IOException {
        ExampleHost host = new ExampleHost("Configured");
        int y = host.level.floorY;
        Path file = dir.resolve("nightfall_invade-common.toml");
        try {
            Files.writeString(file, "[\"Scarlet Hunter Config\"]\nscarletHunterHealthMultiplier = 2.0\n");
            ModLoadingContext.get().loadConfigs(ModConfig.Type.COMMON, dir);
            assertEquals(800.0F, ((LivingEntity) host.summon("nightfall_invade:scarlet_hunter", 0, y, 0)).m_21223_());
            Files.writeString(file, "[\"Scarlet Hunter Config\"]\nscarletHunterHealthMultiplier = 0.001\n");
            ModLoadingContext.get().loadConfigs(ModConfig.Type.COMMON, dir);
            assertEquals(400.0F, ((LivingEntity) host.summon("nightfall_invade:scarlet_hunter", 60, y, 0)).m_21223_());
        } finally {
            ModLoadingContext.get().loadConfigs(ModConfig.Type.COMMON, ExampleHost.CONFIG_DIR);
        }
    }

    @Test
    void damageBoostMarkersAndRangedPunishment() {
        ExampleHost host = new ExampleHost("Archer");
        int y = host.level.floorY;
        FallenKnight knight = (FallenKnight) host.summon("nightfall_invade:fallen_knight", 30, y, 30);
        double attack = attack(knight);

        // Damage boost raises a mob's attack by half, and gives it back when it ends.
        knight.m_7292_(new MobEffectInstance(NFIMobEffects.DAMAGE_BOOST.get(), 100));
        assertEquals(attack * 1.5D, attack(knight), 1.0E-6);
        knight.m_21195_(NFIMobEffects.DAMAGE_BOOST.get());
        assertEquals(attack, attack(knight), 1.0E-6);
        // Seal guard and soul of flame only mark; Aureon keeps a soul of flame, though it refuses other neutral effects.
        knight.m_7292_(new MobEffectInstance(NFIMobEffects.SEAL_GUARD.get(), 100));
        knight.m_7292_(new MobEffectInstance(NFIMobEffects.SOUL_OF_FLAME.get(), 100));
        assertEquals(attack, attack(knight), 1.0E-6);
        Aureon aureon = (Aureon) host.summon("nightfall_invade:aureon", -30, y, -30);
        assertTrue(aureon.m_7292_(new MobEffectInstance(NFIMobEffects.SOUL_OF_FLAME.get(), 100)));
        assertFalse(aureon.m_7292_(new MobEffectInstance(NFIMobEffects.LIGHTNING_MARK.get(), 100)));

        // Arterius whose target stays 20 blocks off for 600 ticks gets the boost and a resistance of amplifier 4.
        ServerPlayer player = host.player;
        Arterius boss = arteriusTargeting(host, player);
        double bossAttack = attack(boss);
        player.m_7678_(20, y, 0, 0.0F, 0.0F);
        host.tick(599);
        assertFalse(boss.m_21023_(NFIMobEffects.DAMAGE_BOOST.get()));
        host.tick(1);
        assertEquals(bossAttack * 1.5D, attack(boss), 1.0E-6);
        assertEquals(4, boss.m_21124_(MobEffects.f_19606_).m_19564_());
        // Up close a hit still gets nothing through; the tick after, the punishment is cleared.
        player.m_7678_(3, y, 0, 0.0F, 0.0F);
        float health = boss.m_21223_();
        boss.f_19802_ = 0;
        boss.m_6469_(host.level.m_269111_().m_269333_(player), 5.0F);
        assertEquals(health, boss.m_21223_(), 1.0E-6);
        host.tick(1);
        assertEquals(bossAttack, attack(boss), 1.0E-6);
        assertNull(boss.m_21124_(MobEffects.f_19606_));
    }

    @Test
    void rangedTimerCountsHeightDecaysAndRestoresResistance() {
        ExampleHost host = new ExampleHost("Climber");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        Arterius boss = arteriusTargeting(host, player);
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 5000, 0));

        // Five blocks above counts as out of reach, however close.
        player.m_20242_(true);
        player.m_7678_(3, y + 5, 0, 0.0F, 0.0F);
        host.tick(600);
        MobEffectInstance resistance = boss.m_21124_(MobEffects.f_19606_);
        assertTrue(boss.m_21023_(NFIMobEffects.DAMAGE_BOOST.get()));
        assertEquals(4, resistance.m_19564_());
        assertTrue(resistance.m_267577_());
        // Clearing gives back the weaker resistance the boss had, with the time it has left.
        player.m_7678_(3, y + 4, 0, 0.0F, 0.0F);
        host.tick(1);
        resistance = boss.m_21124_(MobEffects.f_19606_);
        assertFalse(boss.m_21023_(NFIMobEffects.DAMAGE_BOOST.get()));
        assertEquals(0, resistance.m_19564_());
        assertEquals(5000 - 601, resistance.m_19557_(), 2);

        // The count runs down one a tick while the target is close: 100 close ticks need 100 far ones again.
        host.tick(99);
        player.m_7678_(17, y, 0, 0.0F, 0.0F);
        host.tick(99);
        assertFalse(boss.m_21023_(NFIMobEffects.DAMAGE_BOOST.get()));
        host.tick(1);
        assertTrue(boss.m_21023_(NFIMobEffects.DAMAGE_BOOST.get()));
        // Losing the target clears the punishment.
        boss.m_6710_(null);
        host.tick(1);
        assertFalse(boss.m_21023_(NFIMobEffects.DAMAGE_BOOST.get()));
        assertEquals(0, boss.m_21124_(MobEffects.f_19606_).m_19564_());
    }
}
