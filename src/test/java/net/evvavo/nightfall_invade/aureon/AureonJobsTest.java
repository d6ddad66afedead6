package net.evvavo.nightfall_invade.aureon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import example.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.evvavo.combat_evolution.ai.CEHumanoidPatch;
import net.evvavo.combat_evolution.ai.StaminaStatus;
import net.evvavo.combat_evolution.bgm.network.CEMusicNetworkHandler;
import net.evvavo.combat_evolution.bossbar.CEBossEvent;
import net.evvavo.combat_evolution.gameassets.ShieldCounterAnimations;
import net.evvavo.nightfall_invade.assets.NFISkills;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.assets.animations.HitAnimations;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.effect.LightningMarkEffect;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.ritual.RitualCrystal;
import net.evvavo.nightfall_invade.entity.misc.lightning.DelayedLightningEntity;
import net.evvavo.nightfall_invade.item.NFIItems;
import net.evvavo.nightfall_invade.quest.main.AureonQuest;
import net.evvavo.nightfall_invade.quest.main.WatcherQuest;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.api.DialogueApi;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress.Status;
import org.junit.jupiter.api.Test;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.item.SkillBookItem;

class AureonJobsTest {
    private static final ResourceLocation THEME = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "aureon.bgm.thunder_storm");
    /** The hits the watched entity took. */
    private static final List<DamageSource> hits = new ArrayList<>();
    private static LivingEntity watched;

    static {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, event -> {
            if (event.getEntity() == watched) hits.add(event.getSource());
        });
    }

    private static void place(Entity entity, double x, double y, double z) {
        entity.m_7678_(x, y, z, 0.0F, 0.0F);
    }

    private static void tickUntil(ExampleHost host, int maxTicks, BooleanSupplier done) {
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            host.tick(1);
        }
        assertTrue(done.getAsBoolean());
    }

    private static CEHumanoidPatch<?> patch(Aureon boss) {
        return EpicFightCapabilities.getEntityPatch(boss, CEHumanoidPatch.class);
    }

    private static CEBossEvent bar(ServerPlayer player) {
        return CEBossEvent.shownTo(player).stream().filter(bar -> bar.getDisplayType().equals(Aureon.BOSS_BAR_DISPLAY_TYPE)).findFirst().orElse(null);
    }

    private static Set<UUID> themesPlaying() {
        Set<UUID> playing = new HashSet<>();
        CEMusicNetworkHandler.getPlaying().forEach((id, packet) -> {
            if (packet.music().equals(THEME)) playing.add(id);
        });
        return playing;
    }

    private static boolean heard(ServerPlayer player, String line) {
        return DialogueApi.hud(player).stream().anyMatch(hud -> hud.message().getString().equals("dialogue.nightfall_invade.aureon." + line));
    }

    /** The player hits the boss while one of its behaviours runs (an idle boss may dodge). */
    private static boolean hitWhileBusy(ExampleHost host, Aureon boss, ServerPlayer player, float amount) {
        tickUntil(host, 200, () -> patch(boss).getCombatBehaviors().isRunning());
        boss.f_19802_ = 0;
        return boss.m_6469_(host.level.m_269111_().m_269333_(player), amount);
    }

    /** Talks to the boss and picks the fight: the dialogue's battle choice starts the fight. */
    private static void challenge(ServerPlayer player, Aureon boss) {
        player.m_36157_(boss, InteractionHand.MAIN_HAND);
        assertEquals("start", DialogueManager.session(player).node());
        assertTrue(DialogueManager.choose(player, 0));
        assertEquals("fight", DialogueManager.session(player).node());
        assertTrue(DialogueManager.choose(player, 0));
        assertNull(DialogueManager.session(player));
        assertTrue(boss.isBattle());
    }

    /** With the config's hit cap at its maximum, one 300 hit from 450 is pinned at half: phase 1 and its countdown. */
    private static void pinAtHalf(ExampleHost host, Aureon boss, ServerPlayer player) {
        BossConfig.AUREON.DAMAGE_CAP.set(1.0D);
        try {
            assertTrue(hitWhileBusy(host, boss, player, 300.0F));
        } finally {
            BossConfig.AUREON.DAMAGE_CAP.set(BossConfig.AUREON.DAMAGE_CAP.getDefault());
        }
        assertEquals(225.0F, boss.m_21223_(), 1.0E-3);
        assertEquals(1, boss.getBossPhase());
        assertEquals(6000, boss.getPhaseChangeCounter());
    }

    /** The player breaks a crystal (5 protected hits of 1, then a full one) beside it, facing the boss. */
    private static void breakCrystal(ExampleHost host, Aureon boss, ServerPlayer player, RitualCrystal crystal) {
        place(player, crystal.m_20185_() * 0.9D, host.level.floorY, crystal.m_20189_() * 0.9D);
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, boss.m_146892_());
        DamageSource hit = host.level.m_269111_().m_269333_(player);
        for (int i = 0; i < 5; i++) {
            crystal.f_19802_ = 0;
            crystal.m_6469_(hit, 100.0F);
        }
        assertEquals(crystal.m_21233_() - 5.0F, crystal.m_21223_(), 1.0E-3);
        crystal.f_19802_ = 0;
        crystal.m_6469_(hit, 100.0F);
        assertTrue(crystal.m_213877_());
    }

    @Test
    void talkThenFight() {
        ExampleHost host = new ExampleHost("Challenger");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        place(player, 0, y, 10);
        place(host.server.addPlayer("Bystander"), 0, y, -14);
        Aureon boss = (Aureon) host.summon("nightfall_invade:aureon", 0, y, 0);
        Set<UUID> before = themesPlaying();
        host.tick(20);
        // Out of battle it takes no target; its bar shows its health to players in range.
        assertNull(boss.m_5448_());
        assertEquals(1.0F, bar(player).m_142717_(), 1.0E-6);
        challenge(player, boss);
        // In battle it targets the nearest player and its theme plays on that player's client.
        host.tick(10);
        assertSame(player, boss.m_5448_());
        assertEquals(1, themesPlaying().size() - before.size());

        // At range a lightning behaviour hits (magic from the boss); close in, its melee does (an attack animation's hit).
        watched = player;
        hits.clear();
        tickUntil(host, 200, () -> {
            player.m_21153_(20.0F);
            return hits.stream().anyMatch(hit -> hit.m_7639_() == boss && Optional.of(DamageTypes.f_268450_).equals(hit.m_269150_().m_203543_()));
        });
        place(player, boss.m_20185_(), y, boss.m_20189_() + 2.0D);
        tickUntil(host, 200, () -> {
            player.m_21153_(20.0F);
            return hits.stream().anyMatch(hit -> hit.m_7640_() == boss && hit instanceof EpicFightDamageSource melee && melee.getAnimation() != null);
        });
        watched = null;

        // A hit from 20 blocks away does nothing; a near one is held to the config's 5% of max health.
        place(player, boss.m_20185_(), y, boss.m_20189_() + 20.0D);
        boss.f_19802_ = 0;
        assertFalse(boss.m_6469_(host.level.m_269111_().m_269333_(player), 50.0F));
        assertEquals(450.0F, boss.m_21223_(), 1.0E-3);
        place(player, boss.m_20185_(), y, boss.m_20189_() + 2.0D);
        assertTrue(hitWhileBusy(host, boss, player, 100.0F));
        assertEquals(427.5F, boss.m_21223_(), 1.0E-3);
        host.tick(1);
        assertEquals(427.5F / 450.0F, bar(player).m_142717_(), 1.0E-4);

        // Below three quarters of its health its lightning columns open with warnings over the player, shown by the client.
        boss.setTrueHealth(300.0F);
        ParticleEngine engine = Minecraft.m_91087_().f_91061_;
        tickUntil(host, 300, () -> {
            player.m_21153_(20.0F);
            return engine.particles().stream().anyMatch(particle -> particle.m_107277_().f_82289_ == player.m_20186_() + 1.75D);
        });
    }

    @Test
    void crystalsAndCounterSpearsInterruptTheRitual() {
        ExampleHost host = new ExampleHost("Breaker");
        ServerPlayer player = host.player;
        QuestApi.progress(player).setStatus(QuestApi.definition(WatcherQuest.ID), Status.COMPLETED);
        assertTrue(QuestApi.accept(player, AureonQuest.ID));
        int y = host.level.floorY;
        place(player, 0, y, 3);
        Aureon boss = (Aureon) host.summon("nightfall_invade:aureon", 0, y, 0);
        challenge(player, boss);
        pinAtHalf(host, boss, player);

        // The AI begins the ritual: charging, six crystals 16 blocks out, the bar shows the charge.
        tickUntil(host, 100, boss::isRitualActive);
        assertTrue(boss.isRitualCharging());
        assertTrue(heard(player, "ritual_start"));
        List<RitualCrystal> crystals = host.level.m_45976_(RitualCrystal.class, boss.m_20191_().m_82400_(20.0D));
        assertEquals(6, crystals.size());
        crystals.forEach(crystal -> assertEquals(16.0D, Math.sqrt(crystal.m_20182_().m_82546_(boss.m_20182_()).m_165925_()), 1.0E-3));
        host.tick(1);
        assertEquals(boss.getRitual().getChargeProgress(), bar(player).m_142717_(), 1.0E-6);
        assertTrue(bar(player).m_142717_() < 0.1F);

        // While charging it takes no damage: the shield counters the hitter with a mark stack, then 1 damage (x1.15 on the
        // marked target, as every hit of Aureon's own), and the countered animation.
        player.m_21153_(10.0F);
        boss.f_19802_ = 0;
        assertFalse(boss.m_6469_(host.level.m_269111_().m_269333_(player), 50.0F));
        assertEquals(225.0F, boss.m_21223_(), 1.0E-3);
        assertEquals(10.0F - 1.15F, player.m_21223_(), 1.0E-4);
        assertEquals(0, player.m_21124_(NFIMobEffects.LIGHTNING_MARK.get()).m_19564_());
        assertSame(ShieldCounterAnimations.COUNTERED, EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class)
                .getAnimator().getPlayerFor(null).getRealAnimation());

        // Each broken crystal heals its breaker (20% of max health, the mark taken off) and throws a counter spear that
        // lands on the boss: stamina falls by a sixth per spear; the sixth interrupts the ritual and breaks it.
        for (int i = 0; i < 6; i++) {
            breakCrystal(host, boss, player, crystals.get(i));
            if (i == 0) {
                assertEquals(12.85F, player.m_21223_(), 1.0E-4);
                assertFalse(player.m_21023_(NFIMobEffects.LIGHTNING_MARK.get()));
            }
            float expected = 15.0F * (5 - i) / 6.0F;
            tickUntil(host, 60, () -> patch(boss).getStamina() <= expected + 1.0E-3F);
        }
        assertFalse(boss.isRitualActive());
        assertEquals(2, boss.getBossPhase());
        assertEquals(StaminaStatus.BREAK, patch(boss).getStaminaStatus());
        assertTrue(heard(player, "ritual_interrupted"));
        assertTrue(host.level.m_45976_(RitualCrystal.class, boss.m_20191_().m_82400_(20.0D)).isEmpty());

        // Broken, it does not dodge: once the charge's resistance wears off, the player closes in and, with the config's hit
        // cap and reduction lifted, kills it. Its bar is gone and its loot table's yellow fragment drops, glowing.
        tickUntil(host, 20, () -> !boss.m_21023_(MobEffects.f_19606_));
        place(player, boss.m_20185_(), y, boss.m_20189_() + 2.0D);
        BossConfig.AUREON.DAMAGE_CAP.set(1.0D);
        BossConfig.AUREON.MAX_REDUCTION.set(0.0D);
        try {
            boss.f_19802_ = 0;
            boss.m_6469_(host.level.m_269111_().m_269333_(player), 300.0F);
        } finally {
            BossConfig.AUREON.DAMAGE_CAP.set(BossConfig.AUREON.DAMAGE_CAP.getDefault());
            BossConfig.AUREON.MAX_REDUCTION.set(BossConfig.AUREON.MAX_REDUCTION.getDefault());
        }
        assertTrue(boss.m_21224_());
        assertNull(bar(player));
        List<ItemEntity> drops = host.level.m_45976_(ItemEntity.class, boss.m_20191_().m_82400_(2.0D));
        assertEquals(1, drops.size());
        assertSame(NFIItems.DISASTER_FRAGMENT_YELLOW.get(), drops.get(0).m_32055_().m_41720_());
        assertTrue(drops.get(0).m_142038_());
        // The player walks onto it and picks it up: the quest taken at the start completes and pays its lightning books.
        place(player, drops.get(0).m_20185_(), y, drops.get(0).m_20189_());
        host.tick(1);
        assertTrue(drops.get(0).m_213877_());
        assertEquals(Status.COMPLETED, QuestApi.progress(player).status(QuestApi.definition(AureonQuest.ID)));
        assertEquals(List.of(NFISkills.AERIAL_LIGHTNING_SPEAR, NFISkills.LIGHTNING_CHASE), player.m_150109_().items.stream()
                .filter(stack -> stack.m_41720_() instanceof SkillBookItem).map(SkillBookItem::getContainSkill).toList());
    }

    @Test
    void leftCrystalsEndInReleaseWavesThenTheBossResets() {
        ExampleHost host = new ExampleHost("Survivor");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        place(player, 0, y, 3);
        Aureon boss = (Aureon) host.summon("nightfall_invade:aureon", 0, y, 0);
        Set<UUID> before = themesPlaying();
        challenge(player, boss);
        pinAtHalf(host, boss, player);
        tickUntil(host, 100, boss::isRitualActive);
        List<RitualCrystal> crystals = host.level.m_45976_(RitualCrystal.class, boss.m_20191_().m_82400_(20.0D));

        // Two crystals broken and their spears landed; four are left standing.
        for (int i = 0; i < 2; i++) {
            breakCrystal(host, boss, player, crystals.get(i));
            float expected = 15.0F * (5 - i) / 6.0F;
            tickUntil(host, 60, () -> patch(boss).getStamina() <= expected + 1.0E-3F);
        }
        // Storms fall every 80 charging ticks, all inside the 27.2-block arena; the player waits outside it (30 blocks), within
        // the release's reach.
        player.m_21153_(20.0F);
        place(player, boss.m_20185_(), y, boss.m_20189_() + 30.0D);
        int most = 0;
        for (int i = 0; i < 80; i++) {
            host.tick(1);
            List<DelayedLightningEntity> storm = host.level.m_45976_(DelayedLightningEntity.class, boss.m_20191_().m_82400_(40.0D));
            storm.forEach(bolt -> assertTrue(bolt.m_20182_().m_82546_(boss.m_20182_()).m_165925_() <= 27.2D * 27.2D));
            most = Math.max(most, storm.size());
        }
        assertTrue(most > 20);
        assertEquals(20.0F, player.m_21223_(), 1.0E-4);

        // The charge completes: the release waves strike everyone in reach: 2 x attack + 25% of max health, scaled by
        // (1 - 2/6)^1.5, x1.25 as red lightning and x1.15 on the target its own strike has just marked.
        tickUntil(host, 1300, () -> !boss.isRitualCharging());
        assertTrue(boss.isRitualActive());
        assertEquals(2, boss.getBossPhase());
        assertTrue(heard(player, "ritual_release"));
        tickUntil(host, 30, () -> player.m_21223_() < 20.0F);
        float wave = (2.0F * 5.0F + 0.25F * 20.0F) * (float) Math.pow(4.0D / 6.0D, 1.5D) * 1.25F * 1.15F;
        assertEquals(20.0F - wave, player.m_21223_(), 1.0E-3);

        // The player leaves: the ritual ends, the theme stops, the boss heals to full and goes back to phase 0.
        place(player, boss.m_20185_(), y, boss.m_20189_() + 100.0D);
        tickUntil(host, 400, () -> boss.getBossPhase() == 0);
        assertFalse(boss.isRitualActive());
        assertNull(boss.m_5448_());
        assertEquals(450.0F, boss.m_21223_(), 1.0E-3);
        assertEquals(before, themesPlaying());
    }

    @Test
    void ownHitsHurtMarkedAndBrokenTargetsMore() {
        ExampleHost host = new ExampleHost("Target");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        place(player, 0, y, 1.5);
        Aureon boss = (Aureon) host.summon("nightfall_invade:aureon", 0, y, 0);
        LivingEntityPatch<?> bossPatch = patch(boss);
        LivingEntityPatch<?> playerPatch = EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class);
        // Its dash attack (attack 5): plain, on a marked target (x1.15), on a target playing BROKEN (x1.5).
        float[] expected = {5.0F, 5.75F, 7.5F};
        for (int round = 0; round < 3; round++) {
            player.m_21153_(20.0F);
            player.m_21195_(NFIMobEffects.LIGHTNING_MARK.get());
            if (round == 1) LightningMarkEffect.onLightningHit(boss, player);
            if (round == 2) playerPatch.playAnimationSynchronized(HitAnimations.BROKEN, 0.0F);
            bossPatch.playAnimationSynchronized(AureonAnimations.DASH_ATTACK, 0.0F);
            host.tick(25);
            assertEquals(20.0F - expected[round], player.m_21223_(), 1.0E-4);
        }
    }

    @Test
    void thunderPunishmentStrikesWithinItsFollowRange() {
        ExampleHost host = new ExampleHost("Struck");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        place(player, 0, y, 6);
        Aureon boss = (Aureon) host.summon("nightfall_invade:aureon", 0, y, 0);
        LivingEntity far = (LivingEntity) host.summon("nightfall_invade:fallen_knight", 300, y, 300);
        // Its red lightning (at 2.2 s) comes down on the player beside it, not on a mob far off.
        patch(boss).playAnimationSynchronized(AureonAnimations.THUNDER_PUNISHMENT, 0.0F);
        tickUntil(host, 50, () -> !host.level.m_45976_(DelayedLightningEntity.class, player.m_20191_().m_82400_(1.0D)).isEmpty());
        assertTrue(host.level.m_45976_(DelayedLightningEntity.class, far.m_20191_().m_82400_(3.0D)).isEmpty());
    }
}
