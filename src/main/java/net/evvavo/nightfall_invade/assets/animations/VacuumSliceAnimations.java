package net.evvavo.nightfall_invade.assets.animations;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.collider.OBBCollider;
import yesman.epicfight.gameasset.Armatures;

public class VacuumSliceAnimations {
    public static AnimationManager.AnimationAccessor<StaticAnimation> IDLE;
    public static AnimationManager.AnimationAccessor<AttackAnimation> SHOOT;

    /**
     * Both fields stay null until the builder calls this. SHOOT is one phase whose box, 3 blocks
     * wide and 1 high around the slice's root, strikes from 0.1 to 0.6 seconds. When SHOOT ends,
     * the server removes the slice.
     */
    public static void build(AnimationManager.AnimationBuilder builder) {
        IDLE = builder.nextAccessor("entity/vacuum_slice/idle", (accessor) -> new StaticAnimation(0.0F, true, accessor, Armatures.BIPED));
        SHOOT = builder.nextAccessor("entity/vacuum_slice/shoot", (accessor) -> new AttackAnimation(0.0F, 0.0F, 0.1F, 0.6F, 1.0F,
                new OBBCollider(1.5D, 0.5D, 1.5D, 0.0D, 0.5D, 0.0D), Armatures.BIPED.get().rootJoint, accessor, Armatures.BIPED)
                .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, AnimationEvent.SimpleEvent.create(
                        (entitypatch, animation, params) -> entitypatch.getOriginal().m_146870_(), AnimationEvent.Side.SERVER)));
    }
}
