// Stand-in for another mod's animation holder: straight-sword attacks (one phase each, timings in
// seconds) and the guard motion.
package net.evvavo.ef_awaken.efassets.animations;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

public class StraightSwordAnimations {
    public static AnimationManager.AnimationAccessor<StaticAnimation> STRAIGHTSWORD_BLOCK;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_AUTO1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_AUTO2;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_AUTO3;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_AUTO4;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_AUTO5;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_HEAVY_AUTO1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_HEAVY_AUTO2;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_HEAVY_AUTO3;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_HEAVY_AUTO4;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_HEAVY_AUTO5;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_DASH_LIGHT;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_DODGE_SLASH1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_DODGE_SLASH2;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_DODGE_PURSUIT;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_DOUBLE_BASH1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_DOUBLE_BASH2;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_SWEEP_BASH1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_SWEEP_BASH2;
    public static AnimationManager.AnimationAccessor<AttackAnimation> STRAIGHTSWORD_GUARD_COUNTER;

    public static void build(AnimationManager.AnimationBuilder builder) {
        STRAIGHTSWORD_BLOCK = builder.nextAccessor("biped/living/straightsword_block", accessor -> new StaticAnimation(0.1F, true, accessor, Armatures.BIPED));
        STRAIGHTSWORD_AUTO1 = attack(builder, "auto1", 0.2F, 0.35F, 0.6F);
        STRAIGHTSWORD_AUTO2 = attack(builder, "auto2", 0.2F, 0.35F, 0.6F);
        STRAIGHTSWORD_AUTO3 = attack(builder, "auto3", 0.25F, 0.4F, 0.7F);
        STRAIGHTSWORD_AUTO4 = attack(builder, "auto4", 0.25F, 0.4F, 0.7F);
        STRAIGHTSWORD_AUTO5 = attack(builder, "auto5", 0.35F, 0.55F, 1.0F);
        STRAIGHTSWORD_HEAVY_AUTO1 = attack(builder, "heavy_auto1", 0.45F, 0.65F, 1.1F);
        STRAIGHTSWORD_HEAVY_AUTO2 = attack(builder, "heavy_auto2", 0.45F, 0.65F, 1.1F);
        STRAIGHTSWORD_HEAVY_AUTO3 = attack(builder, "heavy_auto3", 0.45F, 0.65F, 1.1F);
        STRAIGHTSWORD_HEAVY_AUTO4 = attack(builder, "heavy_auto4", 0.5F, 0.7F, 1.2F);
        STRAIGHTSWORD_HEAVY_AUTO5 = attack(builder, "heavy_auto5", 0.6F, 0.85F, 1.4F);
        STRAIGHTSWORD_DASH_LIGHT = attack(builder, "dash_light", 0.25F, 0.45F, 0.9F);
        STRAIGHTSWORD_DODGE_SLASH1 = attack(builder, "dodge_slash1", 0.3F, 0.5F, 0.9F);
        STRAIGHTSWORD_DODGE_SLASH2 = attack(builder, "dodge_slash2", 0.3F, 0.5F, 0.9F);
        STRAIGHTSWORD_DODGE_PURSUIT = attack(builder, "dodge_pursuit", 0.35F, 0.55F, 1.0F);
        STRAIGHTSWORD_DOUBLE_BASH1 = attack(builder, "double_bash1", 0.5F, 0.7F, 1.2F);
        STRAIGHTSWORD_DOUBLE_BASH2 = attack(builder, "double_bash2", 0.9F, 1.2F, 1.7F);
        STRAIGHTSWORD_SWEEP_BASH1 = attack(builder, "sweep_bash1", 0.6F, 0.85F, 1.2F);
        STRAIGHTSWORD_SWEEP_BASH2 = attack(builder, "sweep_bash2", 0.8F, 1.15F, 1.5F);
        STRAIGHTSWORD_GUARD_COUNTER = attack(builder, "guard_counter", 0.2F, 0.4F, 0.8F);
    }

    private static AnimationManager.AnimationAccessor<AttackAnimation> attack(AnimationManager.AnimationBuilder builder, String name,
                                                                              float preDelay, float contact, float recovery) {
        return builder.nextAccessor("biped/combat/straightsword_" + name, accessor -> new AttackAnimation(
                0.1F, 0.0F, preDelay, contact, recovery, null, Armatures.BIPED.get().toolR, accessor, Armatures.BIPED));
    }
}
