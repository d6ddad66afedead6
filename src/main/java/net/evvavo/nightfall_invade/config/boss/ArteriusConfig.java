/*
 * Declares the Arterius section of a Forge config spec. The package-private constructor opens a
 * section on a shared builder, defines eight range-checked double entries, then closes it. The
 * public fields keep the handles that other code reads the values through. The push/pop pair must
 * stay balanced so that sibling sections defined on the same builder are not nested inside this
 * one.
 */
package net.evvavo.nightfall_invade.config.boss;

import net.minecraftforge.common.ForgeConfigSpec;

public class ArteriusConfig {
    public final ForgeConfigSpec.ConfigValue<Double> ATTACK_DAMAGE_MULTIPLIER;
    public final ForgeConfigSpec.ConfigValue<Double> MAX_HEALTH_MULTIPLIER;
    public final ForgeConfigSpec.ConfigValue<Double> EX_HP_DAMAGE;
    public final ForgeConfigSpec.ConfigValue<Double> DEBUFF_EX_HP_DAMAGE;
    public final ForgeConfigSpec.ConfigValue<Double> DAMAGE_CAP;
    public final ForgeConfigSpec.ConfigValue<Double> DAMAGE_THRESHOLD;
    public final ForgeConfigSpec.ConfigValue<Double> DAMAGE_MAX_THRESHOLD;
    public final ForgeConfigSpec.ConfigValue<Double> MAX_REDUCTION;

    /**
     * Only code in the same package can construct this. It must run before the builder is built
     * into a spec, or these entries are not part of it.
     */
    ArteriusConfig(ForgeConfigSpec.Builder builder){
        builder.push("Arterius Config");

        ATTACK_DAMAGE_MULTIPLIER = builder.comment("攻击力倍率 （基础伤害 + 武器伤害）*倍率")
                .defineInRange("arteriusAttackDamageMultiplier", 1.0F,0F, Double.MAX_VALUE);

        MAX_HEALTH_MULTIPLIER = builder.comment("最大生命值倍率")
                .defineInRange("arteriusMaxHealthMultiplier", 1.0F,0F, Double.MAX_VALUE);

        EX_HP_DAMAGE = builder.comment("命中敌人时额外造成的伤害（基于目标最大生命值的一定百分比）")
                .defineInRange("arteriusExHPDamage", 0.012D,0F, Double.MAX_VALUE);

        DEBUFF_EX_HP_DAMAGE = builder.comment("命中拥有debuff敌人时额外造成的伤害（基于目标最大生命值的一定百分比）")
                .defineInRange("arteriusDebuffExHPDamage", 0.05D,0F, Double.MAX_VALUE);

        DAMAGE_CAP = builder.comment("受到的单次伤害限制，不超过最大生命值的一定百分比")
                .defineInRange("arteriusDamageCap", 0.08D, 0D, 1.0D);

        DAMAGE_THRESHOLD = builder.comment("累计的伤害达到最大生命值一定比例后，减伤率开始提升")
                .defineInRange("arteriusDamageThreshold", 0.04D, 0D, 1.0D);

        DAMAGE_MAX_THRESHOLD = builder.comment("累计的伤害达到最大生命值一定比例后，减伤率达到最大值")
                .defineInRange("arteriusDamageMaxThreshold", 0.12D, 0D, 1.0D);

        MAX_REDUCTION = builder.comment("减伤率能达到的最大值")
                .defineInRange("arteriusMaxReduction", 0.9D, 0D, 1.0D);

        // Closes the section opened by push, so later definitions on the builder return to the
        // parent level.
        builder.pop();
    }
}
