/*
 * Client-side tests in which an ExampleHost ticks the server and the local client together.
 * ritualFight is the shared setup: it talks Aureon into battle, lands one capped hit and waits
 * until the ritual charges. The first test spawns one entity of each mod type, then checks
 * renderers, draws, warning batches, particle providers and shader effects after rendered frames.
 * The second test drives the Epic Fight camera lock, both through a crystal break and through
 * S2CRitualCounterLockPacket sent straight from sendLock. The static patchedDraws set is filled by
 * a listener shared by every test and is never cleared, so checks on it can only test membership.
 */
package net.evvavo.nightfall_invade.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import example.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.RegistryObject;
import net.evvavo.nightfall_invade.NightFallInvade;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.client.shader.LightningMarkShaderEffect;
import net.evvavo.nightfall_invade.client.shader.LightningShaders;
import net.evvavo.nightfall_invade.client.shader.LightningShockShaderEffect;
import net.evvavo.nightfall_invade.client.shader.WorldWarningRenderType;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.effect.LightningMarkEffect;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;
import net.evvavo.nightfall_invade.entity.NFIEntities;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.client.AureonRenderer;
import net.evvavo.nightfall_invade.entity.aureon.client.RitualCrystalRenderer;
import net.evvavo.nightfall_invade.entity.aureon.ritual.RitualCrystal;
import net.evvavo.nightfall_invade.entity.boss.client.HumanoidBossRenderer;
import net.evvavo.nightfall_invade.entity.misc.blood_bomb.BloodBoom;
import net.evvavo.nightfall_invade.entity.misc.blood_bomb.client.BloodBoomRenderer;
import net.evvavo.nightfall_invade.entity.misc.blood_slash.BloodSlashRenderer;
import net.evvavo.nightfall_invade.entity.misc.lightning.ArcBallEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.DelayedLightningEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClone;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningDamage;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.client.ArcBallRenderer;
import net.evvavo.nightfall_invade.entity.misc.lightning.client.DelayedLightningRenderer;
import net.evvavo.nightfall_invade.entity.misc.lightning.client.LightningCloneRenderer;
import net.evvavo.nightfall_invade.entity.misc.lightning.client.LightningSpearRenderer;
import net.evvavo.nightfall_invade.entity.misc.vacuum_slice.VacuumSliceEntity;
import net.evvavo.nightfall_invade.entity.misc.vacuum_slice.VacuumSliceRenderer;
import net.evvavo.nightfall_invade.entity.scarlet_hunter.ScarletHunter;
import net.evvavo.nightfall_invade.network.server.S2CRitualCounterLockPacket;
import net.evvavo.nightfall_invade.particle.NFIParticles;
import net.evvavo.nightfall_invade.particle.options.PositionFollowParticleOptions;
import net.evvavo.nightfall_invade.particle.particles.BloodBoomTrailParticle;
import net.evvavo.nightfall_invade.particle.particles.BloodParticle;
import net.evvavo.nightfall_invade.particle.particles.ElectricityPositionFollowParticle;
import net.evvavo.nightfall_invade.particle.particles.GoldenAfterimageParticle;
import net.evvavo.nightfall_invade.particle.particles.LightningBurstParticle;
import net.evvavo.nightfall_invade.particle.particles.LightningLeaderParticle;
import net.evvavo.nightfall_invade.particle.particles.LightningSpearFlashParticle;
import net.evvavo.nightfall_invade.particle.particles.LightningStepTrailParticle;
import net.evvavo.combat_evolution.ai.CEHumanoidPatch;
import net.evvavo.combat_evolution.ai.StaminaStatus;
import net.evvavo.combat_evolution.ai.util.CEPatchUtils;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.client.camera.EpicFightCameraAPI;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

class ClientJobsTest {
    /** Living entities whose vanilla draw was taken over (by Epic Fight's patched renderer) in the frames seen. */
    private static final Set<Entity> patchedDraws = new HashSet<>();

    static {
        // Registered at LOWEST priority with receiveCanceled set to true, so the listener runs
        // after all others and still sees canceled events. It records only entities whose Pre
        // event ended up canceled. If canceled events were not received, the set would stay empty.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderLivingEvent.Pre.class, event -> {
            if (event.isCanceled()) patchedDraws.add(event.getEntity());
        });
    }

    private static void place(Entity entity, double x, double y, double z) {
        entity.m_7678_(x, y, z, 0.0F, 0.0F);
    }

    /** Ticks (healing the player, whom the boss keeps hitting) until done. */
    private static void tickUntil(ExampleHost host, int maxTicks, BooleanSupplier done) {
        // The condition is checked before each tick, so nothing ticks if it already holds.
        // maxTicks bounds the wait, so a condition that never comes true cannot hang the test.
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            // Health is reset to 20 before every tick rather than once, so a run of boss hits
            // between checks cannot kill the player mid-wait.
            host.player.m_21153_(20.0F);
            host.tick(1);
        }
        // Fails the test when maxTicks ran out. The condition is read once more after the last
        // tick, so a state reached on that final tick still passes.
        assertTrue(done.getAsBoolean());
    }

    private static CEHumanoidPatch<?> patch(Aureon boss) {
        // Later calls such as getCombatBehaviors() and setStaminaStatus use this result directly,
        // so they assume Aureon carries a CEHumanoidPatch.
        return EpicFightCapabilities.getEntityPatch(boss, CEHumanoidPatch.class);
    }

    /** Talks Aureon into the fight, pins it at half health (the config's hit cap at its maximum) and waits for its ritual. */
    private static Aureon ritualFight(ExampleHost host) {
        ServerPlayer player = host.player;
        // The player stands 3 blocks along z from the origin, where the boss is then summoned,
        // close enough for the interaction below.
        place(player, 0, host.level.floorY, 3);
        Aureon boss = (Aureon) host.summon("nightfall_invade:aureon", 0, host.level.floorY, 0);
        // Interacting opens the dialogue. Choosing option 0 twice must lead into battle, which
        // isBattle confirms.
        player.m_36157_(boss, InteractionHand.MAIN_HAND);
        assertTrue(DialogueManager.choose(player, 0));
        assertTrue(DialogueManager.choose(player, 0));
        assertTrue(boss.isBattle());
        // Waits until the boss's combat behaviours are running, so the hit below lands during the
        // fight rather than before it.
        tickUntil(host, 200, () -> patch(boss).getCombatBehaviors().isRunning());
        BossConfig.AUREON.DAMAGE_CAP.set(1.0D);
        try {
            // Zeroed before the hit, as hit() in the damage-limit test does, so a leftover
            // invulnerability window does not absorb it.
            boss.f_19802_ = 0;
            assertTrue(boss.m_6469_(host.level.m_269111_().m_269333_(player), 300.0F));
        } finally {
            // Done in finally so that a failed assertion cannot leave the raised cap in place for
            // later tests in the same run.
            BossConfig.AUREON.DAMAGE_CAP.set(BossConfig.AUREON.DAMAGE_CAP.getDefault());
        }
        tickUntil(host, 100, boss::isRitualCharging);
        return boss;
    }

    private static void sendLock(ServerPlayer player, Aureon boss, boolean locked) {
        // Targets only this player and carries the boss's m_19879_ value, so a test can set or
        // clear the lock without breaking a crystal.
        NightFallInvade.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new S2CRitualCounterLockPacket(boss.m_19879_(), locked));
    }

    @Test
    void renderersParticlesWarningsAndShadersRunOnTheClient() {
        ExampleHost host = new ExampleHost("Viewer");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        Minecraft minecraft = Minecraft.m_91087_();
        Aureon boss = ritualFight(host);
        // get(0) throws if the list is empty, so the test needs the ritual to have placed at least
        // one crystal within 20 blocks of the boss.
        RitualCrystal crystal = host.level.m_45976_(RitualCrystal.class, boss.m_20191_().m_82400_(20.0D)).get(0);

        // One of every lightning entity around the fight, and the Scarlet Hunter's bolt and slash (its warnings: OtherBossesJobsTest).
        LightningDamage none = new LightningDamage(0.0F, 0.0F);
        // The none damage (0, 0) keeps the column, spear and later lightning from hurting the
        // player while frames render.
        DelayedLightningEntity column = DelayedLightningEntity.spawn(boss, new Vec3(6, y, 6), 8, 1.5F, none, true);
        ArcBallEntity ball = ArcBallEntity.shoot(boss, player);
        LightningSpearEntity spear = LightningSpearEntity.summonDelayed(boss, player, new Vec3(-4, y + 3, 0), 40, false, none);
        LightningClone clone = LightningClone.summon(boss, player, new Vec3(0, y, 8), AureonAnimations.LIGHTNING_STEP_CHASE, 40);
        // Built from the boss's patch and added to the level by hand instead of through
        // host.summon.
        VacuumSliceEntity slice = new VacuumSliceEntity(patch(boss), host.level);
        host.level.m_7967_(slice);
        ScarletHunter hunter = (ScarletHunter) host.summon("nightfall_invade:scarlet_hunter", 0, y, -20);
        BloodBoom bolt = new BloodBoom(host.level);
        // The owner patch is the hunter's LivingEntityPatch, set before the bolt is positioned and
        // added.
        bolt.setOwnerPatch(EpicFightCapabilities.getEntityPatch(hunter, LivingEntityPatch.class));
        bolt.m_146884_(new Vec3(0, y + 2, -18));
        host.level.m_7967_(bolt);
        Entity slash = host.summon("nightfall_invade:blood_slash", 0, y, -16);
        // The other two bosses, away from the fight.
        Entity arterius = host.summon("nightfall_invade:arterius", -20, y, -20);
        Entity knight = host.summon("nightfall_invade:fallen_knight", 20, y, -20);
        // The count is read before the tick, so the check after it measures only the batches of
        // that one frame.
        int warnings = WorldWarningRenderType.WARNING.batches;
        // A single tick renders the one frame whose draws the checks below inspect.
        host.tick(1);

        // Every mod entity type is drawn by the renderer the mod registered for it; the bosses and the clone through their
        // patched renderers.
        Map<Entity, Class<?>> renderers = new HashMap<>(Map.of(boss, AureonRenderer.class, crystal, RitualCrystalRenderer.class,
                column, DelayedLightningRenderer.class, ball, ArcBallRenderer.class, spear, LightningSpearRenderer.class,
                clone, LightningCloneRenderer.class, slice, VacuumSliceRenderer.class, bolt, BloodBoomRenderer.class,
                slash, BloodSlashRenderer.class));
        // A second Map.of is needed because Map.of accepts at most ten pairs and the first call
        // already holds nine. The HashMap copy is needed because maps from Map.of reject putAll.
        renderers.putAll(Map.of(arterius, HumanoidBossRenderer.class, hunter, HumanoidBossRenderer.class, knight, HumanoidBossRenderer.class));
        renderers.forEach((entity, renderer) -> {
            // Looks up the dispatcher's renderer for each entity. The drawn-entities check then
            // proves the entity was really drawn in that frame, using the entity's string as the
            // failure message.
            assertInstanceOf(renderer, minecraft.m_91290_().m_114382_(entity));
            assertTrue(minecraft.drawnEntities.contains(entity), entity.toString());
        });
        // Every entry in NFIEntities.ENTITIES must be the type of some key. A newly registered
        // entity type fails here until an instance is added to the map.
        assertTrue(renderers.keySet().stream().map(Entity::m_6095_).toList()
                .containsAll(NFIEntities.ENTITIES.getEntries().stream().map(RegistryObject::get).toList()));
        // These five entities had their vanilla Pre event canceled. Because patchedDraws is never
        // cleared, entities from an earlier test could also be in it, which is harmless for
        // containment checks.
        assertTrue(patchedDraws.containsAll(List.of(boss, clone, arterius, hunter, knight)));
        // The slice goes through its own renderer without canceling the vanilla Pre event.
        assertFalse(patchedDraws.contains(slice));
        // The lightning warnings drew in one batch: the column's circle with the clone's chase line.
        assertEquals(warnings + 1, WorldWarningRenderType.WARNING.batches);
        assertNotNull(LightningShaders.warning);

        // The particles the entities make on the client come from the registered providers, then tick and draw each frame.
        ParticleEngine engine = minecraft.f_91061_;
        // For the follow-type providers, an entity's m_19879_ value goes in the first velocity
        // argument rather than a speed, as here with the column.
        assertInstanceOf(LightningLeaderParticle.class, engine.m_107370_(NFIParticles.RED_LIGHTNING_LEADER.get(), 6, y, 6, column.m_19879_(), 3.0D, 0.2D));
        assertInstanceOf(LightningBurstParticle.class, engine.m_107370_(NFIParticles.RED_LIGHTNING_BURST.get(), 6, y, 6, 0.0D, 0.1D, 0.0D));
        assertInstanceOf(LightningStepTrailParticle.class, engine.m_107370_(NFIParticles.LIGHTNING_STEP_TRAIL.get(), 0, y + 1, 8, 0.5D, 0.0D, 0.5D));
        assertInstanceOf(GoldenAfterimageParticle.class, engine.m_107370_(NFIParticles.GOLDEN_AFTERIMAGE.get(), 0, y, 0, boss.m_19879_(), 0.0D, 0.0D));
        assertInstanceOf(BloodBoomTrailParticle.class, engine.m_107370_(NFIParticles.BLOOD_BOOM_TRAIL.get(), 0, y + 2, -18, bolt.m_19879_(), 0.0D, 0.0D));
        assertInstanceOf(BloodParticle.class, engine.m_107370_(NFIParticles.BLOOD_A.get(), 0, y + 2, -18, 0.0D, 0.0D, 0.0D));
        assertInstanceOf(ElectricityPositionFollowParticle.class, engine.m_107370_(new PositionFollowParticleOptions(
                NFIParticles.ELECTRICITY_POSITION_FOLLOW.get(), spear.m_19879_(), new Vec3(0, 0, 0.5)), -4, y + 3, 0, 0.0D, 0.0D, 0.0D));
        // A spear's launch warning (an entity event) flashes on the client.
        tickUntil(host, 40, () -> engine.particles().stream().anyMatch(LightningSpearFlashParticle.class::isInstance));

        // Out of the storms, a lightning hit on the local player shocks its screen; the seventh mark stack bursts, which runs
        // the burst effect and sends the burst's particles (server particles) to the client.
        place(player, 0, y, 30);
        // Waits out any shock left from the fight, so the shader check below can only be satisfied
        // by the new hit.
        tickUntil(host, 40, () -> !minecraft.shaderEffects.contains(LightningShockShaderEffect.INSTANCE));
        // Removing the mark resets its stacks: 6 from onLightningHit plus 1 from the column gives
        // the seventh, which bursts.
        player.m_21195_(NFIMobEffects.LIGHTNING_MARK.get());
        player.m_21153_(20.0F);
        LightningMarkEffect.onLightningHit(boss, player, 6);
        // With a delay argument of 1 at the player's own position, the strike lands on the next
        // tick.
        DelayedLightningEntity.spawn(boss, player.m_20182_(), 1, 1.5F, none);
        host.tick(1);
        // The burst consumes the mark, so the effect is gone after that single tick.
        assertFalse(player.m_21023_(NFIMobEffects.LIGHTNING_MARK.get()));
        assertTrue(minecraft.shaderEffects.containsAll(List.of(LightningShockShaderEffect.INSTANCE, LightningMarkShaderEffect.INSTANCE)));
        assertTrue(engine.particles().stream().anyMatch(particle -> particle instanceof ElectricityPositionFollowParticle));
    }

    @Test
    void ritualCounterLockHoldsTheCameraOnTheBoss() {
        ExampleHost host = new ExampleHost("Thrower");
        ServerPlayer player = host.player;
        EpicFightCameraAPI camera = EpicFightCameraAPI.getInstance();
        Aureon boss = ritualFight(host);

        // Breaking a crystal earns a counter throw: the server's packet locks the camera on the boss until the spear flies.
        RitualCrystal crystal = host.level.m_45976_(RitualCrystal.class, boss.m_20191_().m_82400_(20.0D)).get(0);
        // Scaling the crystal's x and z by 0.9 puts the player a tenth of the way from the crystal
        // toward the origin, where the boss was summoned.
        place(player, crystal.m_20185_() * 0.9D, host.level.floorY, crystal.m_20189_() * 0.9D);
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, boss.m_146892_());
        DamageSource hit = host.level.m_269111_().m_269333_(player);
        // Six hits of 100 each, with the invulnerability field cleared before each one, so every
        // hit counts toward breaking the crystal.
        for (int i = 0; i < 6; i++) {
            crystal.f_19802_ = 0;
            crystal.m_6469_(hit, 100.0F);
        }
        assertTrue(crystal.m_213877_());
        assertTrue(camera.isLockingOnTarget());
        assertSame(boss, camera.getFocusingEntity());
        // The lock has to end by itself within 100 ticks, once the counter spear is released.
        tickUntil(host, 100, () -> !camera.isLockingOnTarget());
        assertNull(camera.getFocusingEntity());
        // get(0) requires a spear within 8 blocks of the player, and that spear must be in its
        // released state.
        assertTrue(host.level.m_45976_(LightningSpearEntity.class, player.m_20191_().m_82400_(8.0D)).get(0).isReleased());

        // It ends at once when its boss dies (a second Aureon, broken so that it cannot dodge, killed as /kill does); a dead
        // boss is not locked on.
        Aureon other = (Aureon) host.summon("nightfall_invade:aureon", 0, host.level.floorY, 60);
        CEPatchUtils.setStaminaStatus(patch(other), StaminaStatus.BREAK);
        // The lock is sent directly here, since this second boss has no crystal involved.
        sendLock(player, other, true);
        assertSame(other, camera.getFocusingEntity());
        // A damage source of the generic_kill type with Float.MAX_VALUE kills the boss through
        // m_6469_ in one call.
        other.m_6469_(new DamageSource(host.level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.parse("minecraft:generic_kill")))), Float.MAX_VALUE);
        assertTrue(other.m_21224_());
        // One tick lets the client see the death, after which the active lock ends.
        host.tick(1);
        assertFalse(camera.isLockingOnTarget());
        // A lock for a boss that is already dead is refused outright, not held until a later tick.
        sendLock(player, other, true);
        assertFalse(camera.isLockingOnTarget());

        // A lock lasts 120 client ticks (the player waits outside the storms); an unlock for another boss leaves it.
        place(player, 0, host.level.floorY, 30);
        sendLock(player, boss, true);
        // The unlock names the other boss's id, so the lock on boss stays.
        sendLock(player, other, false);
        // After 119 ticks the lock still holds. The next single tick is the 120th (119 + 1), and
        // it ends the lock.
        host.tick(119);
        assertSame(boss, camera.getFocusingEntity());
        host.tick(1);
        assertFalse(camera.isLockingOnTarget());
    }
}
