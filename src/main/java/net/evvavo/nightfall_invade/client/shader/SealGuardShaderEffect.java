/*
 * Flashes a shield shader for FLASH_TICKS after a seal guard packet reports a hit for the local
 * player. receive records the owner's f_19797_ count as hitAt. isActive resets everything unless
 * the owner is still the current player in its own level and passes both player checks. The
 * uniform callback shapes ShieldStrength from the age since the hit.
 */
package net.evvavo.nightfall_invade.client.shader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.evvavo.combat_evolution.client.shader.CEConfiguredShaderEffect;
import net.evvavo.nightfall_invade.network.server.S2CSealGuardPacket;

public class SealGuardShaderEffect {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "seal_guard");
    private static final int FLASH_TICKS = 24;
    private static LocalPlayer owner;
    /**
     * Starting at -FLASH_TICKS keeps the age at or above FLASH_TICKS before any hit, for a counter
     * of zero or more, so nothing shows.
     */
    private static int hitAt = -FLASH_TICKS;

    private SealGuardShaderEffect() {}

    public static void receive(S2CSealGuardPacket packet) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (owner != player) {
            reset();
            owner = player;
        }
        // Only hits with a finite, positive capacity start a flash. Any other packet still claims
        // ownership for the current player.
        if (owner != null && packet.hit()
                && Float.isFinite(packet.capacity()) && packet.capacity() > 0f) {
            hitAt = owner.f_19797_;
        }
    }

    private static boolean validPlayer() {
        Minecraft minecraft = Minecraft.m_91087_();
        return owner != null && minecraft.f_91074_ == owner
                && minecraft.f_91073_ == owner.m_9236_()
                && owner.m_6084_()
                && !owner.m_5833_();
    }

    private static boolean isActive() {
        if (!validPlayer()) {
            reset();
            return false;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        int age = owner.f_19797_ - hitAt;
        // Nothing shows while minecraft.f_91066_.f_92062_ is set. A negative age, from the counter
        // going backwards, also shows nothing.
        return !minecraft.f_91066_.f_92062_ && age >= 0 && age < FLASH_TICKS;
    }

    private static void reset() {
        owner = null;
        hitAt = -FLASH_TICKS;
    }

    public static final CEConfiguredShaderEffect INSTANCE =
            new CEConfiguredShaderEffect(ID, 150, ID, SealGuardShaderEffect::isActive,
                    (shader, context) -> {
                        float age = owner.f_19797_ - hitAt + context.partialTick();
                        float rise = Mth.m_14036_(age / 2f, 0f, 1f);
                        // Strength rises over 2 ticks, holds until age 4, then fades by the square
                        // of a linear ramp to 0 at age 24. At age 14 the strength is 0.25.
                        float fade = 1f - Mth.m_14036_((age - 4f) / 20f, 0f, 1f);
                        shader.m_108960_("ShieldStrength").m_5985_(rise * fade * fade);
                    });
}
