/*
 * Builds the Scarlet Hunter section of a Forge config spec. The constructor pushes a section with
 * a two-line comment, defines multipliers, damage-reduction ratios, blood-shield timings and
 * extra-damage ratios, then pops. Other code reads the settings through the public handles. Every
 * entry has a lower bound of 0 or more, so none can be set negative.
 */
package net.evvavo.nightfall_invade.config.boss;

import net.minecraftforge.common.ForgeConfigSpec;

public class ScarletHunterConfig {
    public final ForgeConfigSpec.ConfigValue<Double> DAMAGE_MULTIPLIER;
    public final ForgeConfigSpec.ConfigValue<Double> HEALTH_MULTIPLIER;
    public final ForgeConfigSpec.ConfigValue<Double> STAMINA_MULTIPLIER;
    public final ForgeConfigSpec.ConfigValue<Double> DAMAGE_CAP;
    public final ForgeConfigSpec.ConfigValue<Double> DAMAGE_MAX_THRESHOLD;
    public final ForgeConfigSpec.ConfigValue<Double> MAX_REDUCTION;
    public final ForgeConfigSpec.ConfigValue<Integer> BLOOD_SHIELD_DURATION;
    public final ForgeConfigSpec.ConfigValue<Integer> BLOOD_SHIELD_COOLDOWN;
    public final ForgeConfigSpec.ConfigValue<Double> BLOOD_SHIELD_BREAK_DAMAGE;
    public final ForgeConfigSpec.ConfigValue<Double> EX_HP_DAMAGE;
    public final ForgeConfigSpec.ConfigValue<Double> CURSE_EX_HP_DAMAGE;
    public final ForgeConfigSpec.ConfigValue<Double> BOLT_HP_DAMAGE;

    ScarletHunterConfig(ForgeConfigSpec.Builder builder) {
        // Each string passed to comment becomes its own comment line above the section in the
        // written file.
        builder.comment(
                "赤色猎手配置。时长单位为 tick，20 tick = 1 秒；比例值 0.01 = 1%。",
                "属性倍率在实体加入世界时应用，修改后请重新加载世界。"
        ).push("Scarlet Hunter Config");

        DAMAGE_MULTIPLIER = builder.comment("攻击力倍率（基础攻击力 + 武器伤害）；飞弹的基础伤害也受此影响")
                .defineInRange("scarletHunterDamageMultiplier", 1.0D, 0D, Double.MAX_VALUE);

        HEALTH_MULTIPLIER = builder.comment("最大生命值倍率")
                .defineInRange("scarletHunterHealthMultiplier", 1.0D, 0.01D, Double.MAX_VALUE);

        STAMINA_MULTIPLIER = builder.comment("耐力倍率")
                .defineInRange("scarletHunterStaminaMultiplier", 1.0D, 0.01D, Double.MAX_VALUE);

        DAMAGE_CAP = builder.comment("单次伤害上限（最大生命值百分比）")
                .defineInRange("scarletHunterDamageCap", 0.05D, 0D, 1.0D);

        DAMAGE_MAX_THRESHOLD = builder.comment("累计伤害减伤的归一化阈值（最大生命值比例），0 关闭累计伤害减伤与对应增伤")
                .defineInRange("scarletHunterDamageMaxThreshold", 0.07D, 0D, 1.0D);

        MAX_REDUCTION = builder.comment("累计伤害带来的最大减伤比例，不影响独立的连续受击保护")
                .defineInRange("scarletHunterMaxReduction", 0.9D, 0D, 1.0D);

        BLOOD_SHIELD_DURATION = builder.comment("血盾在战斗中维持多久后开始自动消耗耐力（tick），0 立即开始消耗；耗尽耐力后破盾")
                .defineInRange("scarletHunterBloodShieldDuration", 1500, 0, Integer.MAX_VALUE);

        BLOOD_SHIELD_COOLDOWN = builder.comment("血盾冷却时间（tick）")
                .defineInRange("scarletHunterBloodShieldCooldown", 2400, 0, Integer.MAX_VALUE);

        BLOOD_SHIELD_BREAK_DAMAGE = builder.comment("被敌人击破血盾时损失的最大生命值比例；保留至少 1 点生命值，自动破盾不触发")
                .defineInRange("scarletHunterBloodShieldBreakDamage", 0.15D, 0D, 1.0D);

        EX_HP_DAMAGE = builder.comment("命中敌人时额外造成的目标最大生命值比例伤害")
                .defineInRange("scarletHunterExHPDamage", 0.015D, 0D, Double.MAX_VALUE);

        CURSE_EX_HP_DAMAGE = builder.comment("命中带有鲜血诅咒的敌人时，再次附加的目标最大生命值比例伤害")
                .defineInRange("scarletHunterCurseExHPDamage", 0.015D, 0D, Double.MAX_VALUE);

        BOLT_HP_DAMAGE = builder.comment("BOSS 鲜血飞弹额外造成的目标当前生命值比例伤害")
                .defineInRange("scarletHunterBoltHPDamage", 0.12D, 0D, Double.MAX_VALUE);

        // Closes the Scarlet Hunter section, restoring the builder to its parent level for any
        // sections defined after this one.
        builder.pop();
    }
}
