/*
 * Holds the texture locations for three boss bars, one nested holder class per boss, each entry a
 * ResourceLocation in the nightfall_invade namespace built once when its holder class is first
 * loaded. The classes only name paths and load no image, so a moved or misspelled texture file
 * shows up only when something tries to draw with it.
 */
package net.evvavo.nightfall_invade.client.bossbar;

import net.minecraft.resources.ResourceLocation;

public class BossBarTextures {

    /**
     * Four Arterius textures under gui/bossbar/arterius: the background, the health fill, the
     * stamina fill and the stamina_break variant.
     */
    public static class ArteriusBossBar {
        public static final ResourceLocation BOSS_BAR_BG = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/arterius/background.png");
        public static final ResourceLocation BOSS_BAR_HEALTH = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/arterius/health.png");
        public static final ResourceLocation BOSS_BAR_STAMINA = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/arterius/stamina.png");
        public static final ResourceLocation BOSS_BAR_STAMINA_BREAK = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/arterius/stamina_break.png");
    }

    /**
     * Aureon uses shorter constant names than the other two holders. Besides the usual four
     * textures, it adds a ritual_background and ritual_charge pair.
     */
    public static class AureonBossBar {
        public static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/aureon/background.png");
        public static final ResourceLocation HEALTH = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/aureon/health.png");
        public static final ResourceLocation STAMINA = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/aureon/stamina.png");
        public static final ResourceLocation STAMINA_BREAK = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/aureon/stamina_break.png");
        public static final ResourceLocation RITUAL_BACKGROUND = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/aureon/ritual_background.png");
        public static final ResourceLocation RITUAL_CHARGE = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/aureon/ritual_charge.png");
    }

    /**
     * Scarlet Hunter follows the Arterius naming for its four bar textures and adds SHIELD.
     */
    public static class ScarletHunterBossBar {
        /**
         * Unlike every other entry in this class, this path lies under textures/entity rather than
         * textures/gui/bossbar.
         */
        public static final ResourceLocation SHIELD = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/entity/scarlet_hunter/blood_shield.png");
        public static final ResourceLocation BOSS_BAR_BG = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/scarlet_hunter/background.png");
        public static final ResourceLocation BOSS_BAR_HEALTH = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/scarlet_hunter/health.png");
        public static final ResourceLocation BOSS_BAR_STAMINA = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/scarlet_hunter/stamina.png");
        public static final ResourceLocation BOSS_BAR_STAMINA_BREAK = ResourceLocation.fromNamespaceAndPath("nightfall_invade", "textures/gui/bossbar/scarlet_hunter/stamina_break.png");
    }
}
