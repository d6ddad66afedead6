/*
 * Builds the Aureon section of a Forge config spec from a shared builder. The constructor attaches
 * a section comment, pushes the section, and defines damage-reduction, attack-multiplier,
 * ritual-timing and crystal entries before popping back out. The public fields keep the returned
 * handles. Double entries are typed either as the generic ConfigValue<Double> or the narrower
 * DoubleValue, and integer entries use IntValue. When Forge loads the file, values outside a range
 * are corrected back to their default.
 */
package net.evvavo.nightfall_invade.config.boss;

import net.minecraftforge.common.ForgeConfigSpec;

public class AureonConfig {
    public final ForgeConfigSpec.ConfigValue<Double> DAMAGE_CAP;

    public final ForgeConfigSpec.ConfigValue<Double> DAMAGE_MAX_THRESHOLD;

    public final ForgeConfigSpec.ConfigValue<Double> MAX_REDUCTION;

    public final ForgeConfigSpec.DoubleValue LIGHTNING_SPEAR_DAMAGE_MULTIPLIER;

    public final ForgeConfigSpec.ConfigValue<Double> LIGHTNING_SPEAR_MAX_HEALTH_RATIO;

    public final ForgeConfigSpec.DoubleValue CHARGED_LIGHTNING_SPEAR_DAMAGE_MULTIPLIER;

    public final ForgeConfigSpec.ConfigValue<Double> CHARGED_LIGHTNING_SPEAR_MAX_HEALTH_RATIO;

    public final ForgeConfigSpec.DoubleValue RITUAL_STORM_DAMAGE_MULTIPLIER;

    public final ForgeConfigSpec.DoubleValue ARC_BALL_DAMAGE_MULTIPLIER;

    public final ForgeConfigSpec.ConfigValue<Double> RITUAL_STORM_MAX_HEALTH_RATIO;

    public final ForgeConfigSpec.IntValue RITUAL_CHARGE_TICKS;

    public final ForgeConfigSpec.DoubleValue RITUAL_CRYSTAL_DISTANCE;

    public final ForgeConfigSpec.IntValue RITUAL_CRYSTAL_PROTECTED_HITS;

    public final ForgeConfigSpec.DoubleValue RITUAL_RELEASE_DAMAGE_MULTIPLIER;

    public final ForgeConfigSpec.DoubleValue RITUAL_RELEASE_MAX_HEALTH_RATIO;

    AureonConfig(ForgeConfigSpec.Builder builder){
        // Chaining comment before push attaches the text to the section itself rather than to its
        // first entry.
        builder.comment("雷暴裁决者 - 奥雷恩配置").push("Aureon Config");

        DAMAGE_CAP = builder.comment("单次伤害上限（最大生命值比例），之后继续计算累计伤害与连续受击减免")
                .defineInRange("aureonDamageCap", 0.05D, 0D, 1.0D);

        DAMAGE_MAX_THRESHOLD = builder.comment("累计伤害减伤的归一化阈值（最大生命值比例），0 关闭累计伤害减伤")
                .defineInRange("aureonDamageMaxThreshold", 0.07D, 0D, 1.0D);

        MAX_REDUCTION = builder.comment("累计伤害带来的最大减伤比例，不影响独立的连续受击保护")
                .defineInRange("aureonMaxReduction", 0.9D, 0D, 1.0D);

        LIGHTNING_SPEAR_DAMAGE_MULTIPLIER = builder.comment("普通雷电枪基础伤害倍率，基础伤害为施放时 BOSS 实际攻击力乘此倍率")
                .defineInRange("aureonLightningSpearDamageMultiplier", 1.0D, 0D, Float.MAX_VALUE);

        LIGHTNING_SPEAR_MAX_HEALTH_RATIO = builder.comment("普通雷电枪额外造成的目标最大生命值比例伤害，0.6 表示 60%")
                .defineInRange("aureonLightningSpearMaxHealthRatio", 0.3D, 0D, 1.0D);

        CHARGED_LIGHTNING_SPEAR_DAMAGE_MULTIPLIER = builder.comment("强化雷电枪基础伤害倍率，乘 BOSS 实际攻击力，不再额外乘蓄力倍率")
                .defineInRange("aureonChargedLightningSpearDamageMultiplier", 1.4D, 0D, Float.MAX_VALUE);

        CHARGED_LIGHTNING_SPEAR_MAX_HEALTH_RATIO = builder.comment("强化雷电枪额外造成的目标最大生命值比例伤害")
                .defineInRange("aureonChargedLightningSpearMaxHealthRatio", 0.45D, 0D, 1.0D);

        RITUAL_STORM_DAMAGE_MULTIPLIER = builder.comment("仪式蓄力期间落雷的基础伤害倍率，乘 BOSS 实际攻击力")
                .defineInRange("aureonRitualStormDamageMultiplier", 1.2D, 0D, Float.MAX_VALUE);

        RITUAL_STORM_MAX_HEALTH_RATIO = builder.comment("仪式蓄力期间落雷额外造成的目标最大生命值比例伤害")
                .defineInRange("aureonRitualStormMaxHealthRatio", 0.4D, 0D, 1.0D);

        ARC_BALL_DAMAGE_MULTIPLIER = builder.comment("电弧球基础伤害倍率，乘 BOSS 实际攻击力")
                .defineInRange("aureonArcBallDamageMultiplier", 1.5D, 0D, Float.MAX_VALUE);

        RITUAL_CHARGE_TICKS = builder.comment("转阶段蓄力时长，1200 tick 为一分钟")
                .defineInRange("aureonRitualChargeTicks", 1200, 20, 72000);

        RITUAL_CRYSTAL_DISTANCE = builder.comment("六个仪式水晶与 BOSS 的水平距离，单位为格")
                .defineInRange("aureonRitualCrystalDistance", 16.0D, 3.0D, 64.0D);

        RITUAL_CRYSTAL_PROTECTED_HITS = builder.comment("水晶前 X 次有效攻击强制只受 1 点伤害")
                .defineInRange("aureonRitualCrystalProtectedHits", 5, 0, 1000);

        RITUAL_RELEASE_DAMAGE_MULTIPLIER = builder.comment("大招每段基础伤害倍率，乘 BOSS 实际攻击力，随后乘未命中雷枪比例的 1.5 次方，红雷另乘增伤倍率")
                .defineInRange("aureonRitualReleaseDamageMultiplier", 2.0D, 0D, Float.MAX_VALUE);

        RITUAL_RELEASE_MAX_HEALTH_RATIO = builder.comment("大招每段额外最大生命值比例伤害，0.25 表示 25%，随后乘未命中雷枪比例的 1.5 次方，红雷另乘增伤倍率")
                .defineInRange("aureonRitualReleaseMaxHealthRatio", 0.25D, 0D, Float.MAX_VALUE);

        // Balances the push above so that sections added afterward are not nested under Aureon
        // Config.
        builder.pop();
    }
}
