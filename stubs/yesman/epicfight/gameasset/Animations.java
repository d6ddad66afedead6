// Stand-in for Epic Fight's Animations: the built-in animations the mod plays, built at common setup, and reusable event handlers.
package yesman.epicfight.gameasset;

import net.minecraft.sounds.SoundEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.LongHitAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class Animations {
    public static AnimationAccessor<StaticAnimation> EMPTY_ANIMATION;
    public static AnimationAccessor<StaticAnimation> BIPED_IDLE;
    public static AnimationAccessor<StaticAnimation> BIPED_WALK;
    public static AnimationAccessor<LongHitAnimation> BIPED_HIT_SHORT;
    public static AnimationAccessor<LongHitAnimation> BIPED_HIT_LONG;
    public static AnimationAccessor<LongHitAnimation> BIPED_KNOCKDOWN;
    public static AnimationAccessor<LongHitAnimation> BIPED_COMMON_NEUTRALIZED;
    public static AnimationAccessor<ActionAnimation> BIPED_LANDING;

    public static void build(AnimationManager.AnimationBuilder builder) {
        EMPTY_ANIMATION = builder.nextAccessor("empty", accessor -> new StaticAnimation(0.0F, true, accessor, Armatures.BIPED));
        BIPED_IDLE = builder.nextAccessor("biped/living/idle", accessor -> new StaticAnimation(0.1F, true, accessor, Armatures.BIPED));
        BIPED_WALK = builder.nextAccessor("biped/living/walk", accessor -> new StaticAnimation(0.1F, true, accessor, Armatures.BIPED));
        BIPED_HIT_SHORT = builder.nextAccessor("biped/combat/hit_short", accessor -> new LongHitAnimation(0.05F, accessor, Armatures.BIPED));
        BIPED_HIT_LONG = builder.nextAccessor("biped/combat/hit_long", accessor -> new LongHitAnimation(0.08F, accessor, Armatures.BIPED));
        BIPED_KNOCKDOWN = builder.nextAccessor("biped/combat/knockdown", accessor -> new LongHitAnimation(0.08F, accessor, Armatures.BIPED));
        BIPED_COMMON_NEUTRALIZED = builder.nextAccessor("biped/skill/guard_break1", accessor -> new LongHitAnimation(0.05F, accessor, Armatures.BIPED));
        BIPED_LANDING = builder.nextAccessor("biped/living/landing", accessor -> new ActionAnimation(0.05F, accessor, Armatures.BIPED));
    }

    public static class ReusableSources {
        /** Plays the sound given as the event's first parameter at the entity. */
        public static final AnimationEvent.AnimationEventConsumer PLAY_SOUND = (entitypatch, animation, params) -> {
            if (params != null && params.first() instanceof SoundEvent sound) {
                entitypatch.playSound(sound, 0.0F, 0.0F);
            }
        };

        /** Turns a combo attack's upper body toward the attack direction; poses are not sampled here, so it leaves them. */
        public static final AnimationProperty.PoseModifier COMBO_ATTACK_DIRECTION_MODIFIER = (self, pose, entitypatch, elapsedTime, partialTicks) -> {
        };
    }
}
