/*
 * Plays a 16-tick screen shock shader after trigger records the current client level and its
 * m_46467_ count. isActive keeps the effect on only while that same level is loaded, the player
 * passes both player checks and fewer than DURATION_TICKS have elapsed. The uniform callback fades
 * Intensity quadratically over that window.
 */
package net.evvavo.nightfall_invade.client.shader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.evvavo.combat_evolution.client.shader.CEConfiguredShaderEffect;

public class LightningShockShaderEffect {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "lightning_shock");
    private static final float DURATION_TICKS = 16f;
    private static ClientLevel level;
    private static long startedAt;

    public static void trigger() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;
        level = minecraft.f_91073_;
        startedAt = minecraft.f_91073_.m_46467_();
    }

    private static boolean isActive() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Switching or leaving the level forgets the trigger, so a stamp from an old level's
        // counter is never compared against a new level.
        if (minecraft.f_91073_ != level) level = null;
        return level != null && minecraft.f_91074_ != null
                && minecraft.f_91074_.m_6084_()
                && !minecraft.f_91074_.m_5833_()
                && level.m_46467_() - startedAt < DURATION_TICKS;
    }

    public static final CEConfiguredShaderEffect INSTANCE =
            new CEConfiguredShaderEffect(ID, 130, ID, LightningShockShaderEffect::isActive,
                    (shader, context) -> {
                        float age = level.m_46467_() - startedAt + context.partialTick();
                        // At age 8, remaining is 0.5, so Intensity is 0.25.
                        float remaining = Math.max(0f, 1f - age / DURATION_TICKS);
                        shader.m_108960_("Intensity").m_5985_(remaining * remaining);
                    });
}
