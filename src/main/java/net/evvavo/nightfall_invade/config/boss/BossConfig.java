package net.evvavo.nightfall_invade.config.boss;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The common config: one spec holding the Aureon, Scarlet Hunter and Arterius sections, in that
 * order.
 */
public class BossConfig {
    public static final ForgeConfigSpec SPEC;
    public static final AureonConfig AUREON;
    public static final ScarletHunterConfig SCARLET_HUNTER;
    public static final ArteriusConfig ARTERIUS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        AUREON = new AureonConfig(builder);
        SCARLET_HUNTER = new ScarletHunterConfig(builder);
        ARTERIUS = new ArteriusConfig(builder);
        SPEC = builder.build();
    }

    private BossConfig() {
    }
}
