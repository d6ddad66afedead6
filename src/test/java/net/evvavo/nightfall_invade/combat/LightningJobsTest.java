package net.evvavo.nightfall_invade.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import example.ExampleHost;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.evvavo.combat_evolution.ai.StaminaStatus;
import net.evvavo.combat_evolution.ai.util.CEPatchUtils;
import net.evvavo.combat_evolution.client.shader.CEConfiguredShaderEffect;
import net.evvavo.combat_evolution.execution.ExecutionHandler;
import net.evvavo.combat_evolution.execution.ExecutionTypeManager;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.assets.animations.HitAnimations;
import net.evvavo.nightfall_invade.assets.animations.PlayerLightningAnimations;
import net.evvavo.nightfall_invade.client.shader.LightningMarkShaderEffect;
import net.evvavo.nightfall_invade.client.shader.LightningShockShaderEffect;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;
import net.evvavo.nightfall_invade.entity.arterius.Arterius;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.ritual.RitualCrystal;
import net.evvavo.nightfall_invade.entity.fallen_knight.FallenKnight;
import net.evvavo.nightfall_invade.entity.misc.lightning.ArcBallEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.DelayedLightningEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClone;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningDamage;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearEntity;
import net.evvavo.nightfall_invade.entity.misc.vacuum_slice.VacuumSliceEntity;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.forgeevent.EntityStunEvent;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

class LightningJobsTest {

    private static void place(LivingEntity entity, double x, double y, double z) {
        entity.m_7678_(x, y, z, 0.0F, 0.0F);
    }

    private static int stacks(LivingEntity entity) {
        MobEffectInstance mark = entity.m_21124_(NFIMobEffects.LIGHTNING_MARK.get());
        return mark == null ? 0 : mark.m_19564_() + 1;
    }

    private static LivingEntityPatch<?> patch(LivingEntity entity) {
        return EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
    }

    @Test
    void lightningEntitiesStrikeFlyAndHit() {
        ExampleHost host = new ExampleHost("Striker");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        Arterius boss = (Arterius) host.summon("nightfall_invade:arterius", 0, y, 0);
        boss.m_21051_(Attributes.f_22281_).m_22100_(1.0D);
        place(player, 0, y, 6);

        // A column strikes at its time: 4 + 10% of 20 max health, one mark stack from the boss.
        DelayedLightningEntity column = DelayedLightningEntity.spawn(boss, player.m_20182_(), 10, 1.5F, new LightningDamage(4.0F, 0.1F));
        assertNotNull(column);
        host.tick(9);
        assertEquals(20.0F, player.m_21223_(), 1.0E-4);
        host.tick(1);
        assertEquals(14.0F, player.m_21223_(), 1.0E-4);
        assertEquals(1, stacks(player));
        assertTrue(CEConfiguredShaderEffect.renderFrame(0.0F).contains(LightningShockShaderEffect.INSTANCE));
        host.tick(20);
        assertTrue(column.m_213877_());

        DelayedLightningEntity visual = DelayedLightningEntity.spawn(boss, player.m_20182_(), 2, 1.5F, new LightningDamage(4.0F, 0.1F));
        visual.setVisualOnly(true);
        host.tick(3);
        assertTrue(visual.hasStruck());
        assertEquals(14.0F, player.m_21223_(), 1.0E-4);
        assertEquals(1, stacks(player));

        // The boss casts a spear (summoned at 0.2 s), the start clip chains into the throw, which releases it at its target.
        boss.m_6710_(player);
        patch(boss).playAnimationSynchronized(AureonAnimations.LIGHTNING_SPEAR_START_LEFT_1, 0.0F);
        host.tick(5);
        LightningSpearEntity spear = host.level.m_45976_(LightningSpearEntity.class, boss.m_20191_().m_82400_(8.0D)).get(0);
        assertFalse(spear.isReleased());
        host.tick(16);
        assertSame(AureonAnimations.LIGHTNING_SPEAR_THROW_LEFT_1, patch(boss).getAnimator().getPlayerFor(null).getRealAnimation());
        host.tick(8);
        assertTrue(spear.isReleased());
        host.tick(4);
        assertTrue(spear.m_213877_());
        assertEquals(6.0F, player.m_21223_(), 1.0E-4);
        assertEquals(2, stacks(player));

        // An arc ball bursts where it hits: 1.5 x attack to everyone within 2 blocks, no one beyond.
        ServerPlayer near = host.server.addPlayer("Near");
        ServerPlayer far = host.server.addPlayer("Far");
        place(near, 1.5, y, 6);
        place(far, 3.5, y, 6);
        host.tick(20);
        boss.m_6710_(null);
        ArcBallEntity ball = ArcBallEntity.shoot(boss, player);
        host.tick(8);
        assertTrue(ball.hasBurst());
        assertEquals(4.5F, player.m_21223_(), 1.0E-4);
        assertEquals(18.5F, near.m_21223_(), 1.0E-4);
        assertEquals(20.0F, far.m_21223_(), 1.0E-4);

        // A clone summoned for the player plays its chase: 2.5 x the owner's attack (1) plus 8% of 20 max health,
        // credited to the owner; the owner and the owner's ally beside it are skipped; it goes when its lifetime ends.
        ServerPlayer victim = host.server.addPlayer("Victim");
        ServerPlayer ally = host.server.addPlayer("Ally");
        PlayerTeam team = host.level.m_6188_().m_83492_("owners");
        host.level.m_6188_().m_6546_(player.m_6302_(), team);
        host.level.m_6188_().m_6546_(ally.m_6302_(), team);
        place(player, 20.5, y, 0);
        place(victim, 20, y, 1.0);
        place(ally, 20, y, -1.0);
        LightningClone clone = LightningClone.summon(player, victim, new Vec3(20, y, 0), PlayerLightningAnimations.LIGHTNING_CHASE, 30);
        host.tick(22);
        assertEquals(15.9F, victim.m_21223_(), 1.0E-4);
        assertSame(player, victim.m_21188_());
        assertEquals(20.0F, ally.m_21223_(), 1.0E-4);
        assertEquals(4.5F, player.m_21223_(), 1.0E-4);
        assertFalse(clone.m_213877_());
        host.tick(8);
        assertTrue(clone.m_213877_());

        // Aureon's cast swings its blade (1.5 x attack), then spawns its vacuum slice at 1.2 s: the slice hits around it
        // once, for the caster's attack and two mark stacks, and is gone when its SHOOT ends, so a counter spear thrown
        // after that reaches the boss.
        Aureon aureon = (Aureon) host.summon("nightfall_invade:aureon", 60, y, 0);
        aureon.m_21051_(Attributes.f_22281_).m_22100_(1.0D);
        place(far, 60, y, 2.5);
        patch(aureon).playAnimationSynchronized(AureonAnimations.VACUUM_SLICE, 0.0F);
        host.tick(24);
        assertEquals(18.5F, far.m_21223_(), 1.0E-4);
        host.tick(6);
        assertEquals(17.5F, far.m_21223_(), 1.0E-4);
        assertEquals(2, stacks(far));
        host.tick(15);
        assertTrue(host.level.m_45976_(VacuumSliceEntity.class, aureon.m_20191_().m_82400_(8.0D)).isEmpty());
        aureon.getRitual().begin();
        RitualCrystal crystal = host.level.m_45976_(RitualCrystal.class, aureon.m_20191_().m_82400_(20.0D)).get(0);
        place(far, 60 + (crystal.m_20185_() - 60) * 0.9D, y, crystal.m_20189_() * 0.9D);
        far.m_7618_(EntityAnchorArgument.Anchor.EYES, aureon.m_146892_());
        for (int i = 0; i < 6; i++) {
            crystal.f_19802_ = 0;
            crystal.m_6469_(host.level.m_269111_().m_269333_(far), 100.0F);
        }
        assertTrue(crystal.m_213877_());
        host.tick(60);
        assertEquals(5.0F / 6.0F, CEPatchUtils.getStaminaPercent(patch(aureon)), 1.0E-3);

        // An aerial spear given a pattern lands in that pattern: the bullseye's centre and its two rings are 21 columns.
        boss.m_6710_(victim);
        LightningSpearEntity.summonAerial(patch(boss), true, LightningSpearEntity.AerialLightningPatterns.BULLSEYE);
        LightningSpearEntity aerial = host.level.m_45976_(LightningSpearEntity.class, boss.m_20191_().m_82400_(8.0D)).get(0);
        LightningSpearEntity.releaseAerial(patch(boss), true, new LightningDamage(1.0F, 0.0F), LightningSpearEntity.AerialLightningPatterns.BULLSEYE);
        for (int i = 0; i < 40 && !aerial.m_213877_(); i++) host.tick(1);
        assertEquals(21, host.level.m_45976_(DelayedLightningEntity.class, aerial.m_20191_().m_82400_(12.0D)).size());
    }

    @Test
    void sevenMarkStacksFromABossBurst() {
        ExampleHost host = new ExampleHost("Marked");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        Arterius boss = (Arterius) host.summon("nightfall_invade:arterius", 0, y, 0);
        place(player, 0, y, 6);
        // Seven harmless columns strike one a tick; each adds a stack until the seventh bursts.
        for (int i = 1; i <= 7; i++) {
            DelayedLightningEntity.spawn(boss, player.m_20182_(), i, 1.5F, new LightningDamage(0.0F, 0.0F));
        }
        host.tick(6);
        assertEquals(6, stacks(player));
        assertEquals(20.0F, player.m_21223_(), 1.0E-4);
        host.tick(1);
        // The mark is cleared, the burst deals 2 plus half the max health, the player plays BROKEN, and its client
        // runs the shock and burst shaders.
        assertEquals(0, stacks(player));
        assertEquals(8.0F, player.m_21223_(), 1.0E-4);
        assertSame(HitAnimations.BROKEN, patch(player).getAnimator().getPlayerFor(null).getRealAnimation());
        assertTrue(CEConfiguredShaderEffect.renderFrame(0.0F).containsAll(List.of(LightningShockShaderEffect.INSTANCE, LightningMarkShaderEffect.INSTANCE)));
    }

    @Test
    void markCountsOnlyBossHitsOnFreeTargets() {
        ExampleHost host = new ExampleHost("Branches");
        ServerPlayer player = host.player;
        int y = host.level.floorY;
        Arterius boss = (Arterius) host.summon("nightfall_invade:arterius", 0, y, 0);
        FallenKnight knight = (FallenKnight) host.summon("nightfall_invade:fallen_knight", 0, y, 10);
        place(player, 6, y, 0);
        LightningDamage none = new LightningDamage(0.0F, 0.0F);

        // Lightning from an attacker outside the boss tag shocks the player's client but leaves no mark.
        ServerPlayer other = host.server.addPlayer("Other");
        place(other, 12, y, 0);
        DelayedLightningEntity.spawn(other, player.m_20182_(), 1, 1.5F, none);
        host.tick(1);
        assertEquals(0, stacks(player));
        assertTrue(CEConfiguredShaderEffect.renderFrame(0.0F).contains(LightningShockShaderEffect.INSTANCE));

        // A boss's clone marks for its owner (its step chase: 1.5 x the boss's attack 6); a target being executed gains nothing.
        LightningClone.summon(boss, knight, new Vec3(0, y, 9), AureonAnimations.LIGHTNING_STEP_CHASE, 40);
        host.tick(22);
        assertEquals(1, stacks(knight));
        assertEquals(91.0F, knight.m_21223_(), 1.0E-4);
        CEPatchUtils.setStaminaStatus(patch(knight), StaminaStatus.BREAK);
        assertTrue(ExecutionHandler.startExecution(patch(boss), patch(knight), ExecutionTypeManager.Type.COMMON));
        DelayedLightningEntity.spawn(boss, knight.m_20182_(), 1, 1.5F, none);
        host.tick(1);
        assertEquals(1, stacks(knight));
        ExecutionHandler.finishExecution(boss);

        // Stacks speed up a player's stamina: 3 of 6 stacks give half of 5 per second.
        for (int i = 1; i <= 3; i++) {
            DelayedLightningEntity.spawn(boss, player.m_20182_(), i, 1.5F, none);
        }
        host.tick(3);
        ServerPlayerPatch playerPatch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        playerPatch.setStamina(0.0F);
        host.tick(20);
        assertEquals(2.5F, playerPatch.getStamina(), 1.0E-3);

        // A mob whose stun is canceled is not broken by the burst; a target playing BROKEN gains no stacks.
        stunCanceledFor = knight;
        for (int i = 1; i <= 6; i++) {
            DelayedLightningEntity.spawn(boss, knight.m_20182_(), i, 1.5F, none);
        }
        host.tick(6);
        assertEquals(0, stacks(knight));
        assertEquals(39.0F, knight.m_21223_(), 1.0E-4);
        assertFalse(patch(knight).getAnimator().getPlayerFor(null).getRealAnimation() == HitAnimations.BROKEN);
        for (int i = 1; i <= 4; i++) {
            DelayedLightningEntity.spawn(boss, player.m_20182_(), i, 1.5F, none);
        }
        host.tick(4);
        assertSame(HitAnimations.BROKEN, patch(player).getAnimator().getPlayerFor(null).getRealAnimation());
        assertEquals(0, stacks(player));
        DelayedLightningEntity.spawn(boss, player.m_20182_(), 1, 1.5F, none);
        host.tick(1);
        assertEquals(0, stacks(player));
    }

    private static LivingEntity stunCanceledFor;

    static {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityStunEvent.class, event -> {
            if (event.getHurtEntity().getOriginal() == stunCanceledFor) {
                event.setCanceled(true);
            }
        });
    }
}
