package net.evvavo.nightfall_invade.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.evvavo.combat_evolution.ai.StaminaStatus;
import net.evvavo.combat_evolution.ai.util.CEPatchUtils;
import net.evvavo.combat_evolution.damage_source.CEDamageTypeTags;
import net.evvavo.combat_evolution.execution.ExecutionHandler;
import net.evvavo.combat_evolution.execution.ExecutionTypeManager;
import net.evvavo.nightfall_invade.api.event.NFIFinalDamageEvent;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.entity.arterius.Arterius;
import org.junit.jupiter.api.Test;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

class BossDamageLimitTest {
    private static boolean cancelFinalDamage;

    static {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, NFIFinalDamageEvent.class, event -> event.setCanceled(cancelFinalDamage));
    }

    /** Hits the boss as an Epic Fight attack phase does (its invulnerability window is skipped) and returns the health lost. */
    private static float hit(Arterius boss, DamageSource source, float amount) {
        float before = boss.m_21223_();
        boss.f_19802_ = 0;
        boss.m_6469_(source, amount);
        return before - boss.m_21223_();
    }

    private static Arterius boss(ExampleHost host, ServerPlayer attacker, double distance) {
        attacker.m_7678_(distance, host.level.floorY, 0, 0.0F, 0.0F);
        return (Arterius) host.summon("nightfall_invade:arterius", 0, host.level.floorY, 0);
    }

    @Test
    void quickAndFarHitsAreSoftened() {
        ExampleHost host = new ExampleHost("Hitter");
        Arterius boss = boss(host, host.player, 2);
        DamageSource melee = host.level.m_269111_().m_269333_(host.player);
        float cap = 300.0F * BossConfig.ARTERIUS.DAMAGE_CAP.get().floatValue();
        float threshold = 300.0F * BossConfig.ARTERIUS.DAMAGE_MAX_THRESHOLD.get().floatValue();

        // One hit is capped; each quick hit after it is cut by the damage taken so far and by the hit count
        // (a fifth of it per recorded hit), and from the sixth quick hit on each deals a flat 0.1.
        assertEquals(cap, hit(boss, melee, 1000.0F), 1.0E-3);
        assertEquals(2.0F * (1.0F - cap / threshold) * 0.8F, hit(boss, melee, 2.0F), 1.0E-3);
        for (int i = 0; i < 3; i++) {
            hit(boss, melee, 2.0F);
        }
        assertEquals(0.1F, hit(boss, melee, 2.0F), 1.0E-4);
        // A canceled final damage event leaves the health as it is.
        cancelFinalDamage = true;
        assertEquals(0.0F, hit(boss, melee, 2.0F), 1.0E-6);
        cancelFinalDamage = false;
        // Hits that bypass invulnerability skip the limiter.
        assertEquals(cap + 5.0F, hit(boss, new EpicFightDamageSource(melee).addRuntimeTag(DamageTypeTags.f_268738_), cap + 5.0F), 1.0E-3);

        // The count and the taken damage drain away over the decay time: a hit lands whole again.
        host.tick(161);
        assertEquals(0.0F, boss.getDamageProtectPercent(), 1.0E-6);
        assertEquals(2.0F, hit(boss, melee, 2.0F), 1.0E-4);

        // From 10 blocks away a hit loses (100 - 36) / 144 of itself; from 14 blocks nothing lands.
        boss.resetDamageProtection();
        host.player.m_7678_(10, host.level.floorY, 0, 0.0F, 0.0F);
        assertEquals(2.0F * (1.0F - 64.0F / 144.0F), hit(boss, melee, 2.0F), 1.0E-3);
        boss.resetDamageProtection();
        host.player.m_7678_(14, host.level.floorY, 0, 0.0F, 0.0F);
        assertEquals(0.0F, hit(boss, melee, 2.0F), 1.0E-6);
    }

    @Test
    void executionDamageIsCappedByItsBudget() {
        ExampleHost host = new ExampleHost("Executor");
        Arterius boss = boss(host, host.player, 2);
        LivingEntityPatch<?> player = EpicFightCapabilities.getEntityPatch(host.player, LivingEntityPatch.class);
        LivingEntityPatch<?> target = EpicFightCapabilities.getEntityPatch(boss, LivingEntityPatch.class);
        DamageSource melee = host.level.m_269111_().m_269333_(host.player);
        // Arterius keeps the default budgets: 8% of 300 for execution hits, 17% for finishers.
        EpicFightDamageSource execution = new EpicFightDamageSource(melee).addRuntimeTag(CEDamageTypeTags.EXECUTION);
        EpicFightDamageSource finisher = new EpicFightDamageSource(melee).addRuntimeTag(CEDamageTypeTags.EXECUTION).addRuntimeTag(CEDamageTypeTags.EXECUTION_FINISHED);

        // Outside an execution the hits are not counted against the budget.
        assertEquals(20.0F, hit(boss, execution, 20.0F), 1.0E-3);
        assertEquals(20.0F, hit(boss, execution, 20.0F), 1.0E-3);

        CEPatchUtils.setStaminaStatus(target, StaminaStatus.BREAK);
        assertTrue(ExecutionHandler.startExecution(player, target, ExecutionTypeManager.Type.COMMON));
        assertEquals(20.0F, hit(boss, execution, 20.0F), 1.0E-3);
        assertEquals(4.0F, hit(boss, execution, 20.0F), 1.0E-3);
        assertEquals(0.0F, hit(boss, execution, 20.0F), 1.0E-6);
        assertEquals(51.0F, hit(boss, finisher, 60.0F), 1.0E-3);
        assertEquals(0.0F, hit(boss, finisher, 60.0F), 1.0E-6);

        // A new execution starts with full budgets again.
        ExecutionHandler.finishExecution(host.player);
        assertTrue(ExecutionHandler.startExecution(player, target, ExecutionTypeManager.Type.COMMON));
        assertEquals(20.0F, hit(boss, execution, 20.0F), 1.0E-3);
        ExecutionHandler.finishExecution(host.player);
    }
}
