/*
 * Drives a client screen shader for the local player while the Lightning Mark effect is on them or
 * a short burst is playing. triggerBurst stamps burstStartedAt with the level's m_46467_ count.
 * updatePlayer runs at each client tick end and from isActive, and it clears that stamp when the
 * player object changes, fails the player checks or RECOVERY_TICKS have passed. The uniform
 * callback turns the mark's amplifier and the burst age into four shader strengths.
 */
package net.evvavo.nightfall_invade.client.shader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.combat_evolution.client.shader.CEConfiguredShaderEffect;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;

@Mod.EventBusSubscriber(modid = "nightfall_invade", value = Dist.CLIENT)
public class LightningMarkShaderEffect {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "lightning_mark");
    private static final int BURST_TICKS = 5;
    private static final int RECOVERY_TICKS = 28;
    private static LocalPlayer player;
    /**
     * -1 means no burst. Any other value is the m_46467_ count at which the burst began.
     */
    private static long burstStartedAt = -1;

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) updatePlayer();
    }

    public static void triggerBurst() {
        updatePlayer();
        if (player != null && player.m_6084_() && !player.m_5833_()) {
            burstStartedAt = player.m_9236_().m_46467_();
        }
    }

    private static void updatePlayer() {
        LocalPlayer current = Minecraft.m_91087_().f_91074_;
        // A different LocalPlayer, including null, drops the stamp, so a burst never carries over
        // to a new player object.
        if (current != player) {
            player = current;
            burstStartedAt = -1;
        }
        if (player == null || !player.m_6084_() || player.m_5833_()) {
            burstStartedAt = -1;
        } else if (burstStartedAt >= 0
                && player.m_9236_().m_46467_() - burstStartedAt >= RECOVERY_TICKS) {
            burstStartedAt = -1;
        }
    }

    private static float burstAge(float partialTick) {
        // With no burst the age reads as RECOVERY_TICKS, so progress is treated as finished.
        return burstStartedAt < 0 ? RECOVERY_TICKS
                : player.m_9236_().m_46467_() - burstStartedAt + partialTick;
    }

    private static float burstProgress(float partialTick) {
        // Maps an age of 0 to 5 ticks onto 0 to 1. For example, an age of 2.5 gives 0.5.
        return Mth.m_14036_(burstAge(partialTick) / BURST_TICKS, 0f, 1f);
    }

    private static boolean isActive() {
        updatePlayer();
        return player != null && player.m_6084_() && !player.m_5833_()
                && (player.m_21023_(NFIMobEffects.LIGHTNING_MARK.get()) || burstStartedAt >= 0);
    }

    public static final CEConfiguredShaderEffect INSTANCE = new CEConfiguredShaderEffect(
            ID, 140, ID, LightningMarkShaderEffect::isActive,
            (shader, context) -> {
                MobEffectInstance mark = player.m_21124_(NFIMobEffects.LIGHTNING_MARK.get());
                // Amplifier plus one, divided by seven. Amplifier 0 gives about 0.14, and
                // amplifier 6 or above gives 1. With no effect the value is 0.
                float stacks = mark == null
                        ? 0f
                        : Mth.m_14036_((mark.m_19564_() + 1f) / 7f, 0f, 1f);
                float progress = burstProgress(context.partialTick());
                shader.m_108960_("MarkStrength").m_5985_(stacks);
                shader.m_108960_("BurstProgress").m_5985_(progress);
                // Smoothstep falloff of the burst and recovery phases
                float fade = Mth.m_14036_((progress - 0.2f) / 0.8f, 0f, 1f);
                // Holds full strength until progress 0.2, then eases to 0 at progress 1, which is
                // age 5.
                shader.m_108960_("BurstStrength")
                        .m_5985_(burstStartedAt < 0 ? 0f : 1f - fade * fade * (3f - 2f * fade));
                // Recovery spans ages 2 to 28, matching RECOVERY_TICKS. At age 15 the value is
                // 0.5, which gives a RecoveryStrength of 0.5.
                float recovery = Mth.m_14036_(
                        (burstAge(context.partialTick()) - 2f) / 26f,
                        0f,
                        1f);
                shader.m_108960_("RecoveryStrength")
                        .m_5985_(burstStartedAt < 0
                                ? 0f
                                : 1f - recovery * recovery * (3f - 2f * recovery));
            });
}
