// Stand-in for Epic Fight's StaticAnimation: a registered animation with its accessor, armature, properties, events and state windows.
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.property.AnimationParameters;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.ActionAnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackAnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackPhaseProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * The builder methods return the caller's own type (unchecked), so chains on any subclass end in that subclass.
 * Without animation files, the length is the last finite time named by events, state windows or phases (at least 1 s).
 */
@SuppressWarnings("unchecked")
public class StaticAnimation extends DynamicAnimation {
    private static final float MIN_TOTAL_TIME = 1.0F;

    protected final AnimationAccessor<? extends StaticAnimation> accessor;
    protected final AssetAccessor<? extends Armature> armature;
    protected final List<AnimationEvent<?>> timedEvents = new ArrayList<>();
    private final List<StateWindow> stateWindows = new ArrayList<>();
    private float lastTimePoint;

    public StaticAnimation(float transitionTime, boolean isRepeat, AnimationAccessor<? extends StaticAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, isRepeat);
        this.accessor = accessor;
        this.armature = armature;
    }

    public AnimationAccessor<? extends StaticAnimation> getAccessor() {
        return this.accessor;
    }

    @Override
    public AssetAccessor<? extends StaticAnimation> getRealAnimation() {
        return this.accessor;
    }

    protected void noteTime(float time) {
        if (time < Float.MAX_VALUE / 2) {
            this.lastTimePoint = Math.max(this.lastTimePoint, time);
        }
    }

    @Override
    public float getTotalTime() {
        return Math.max(MIN_TOTAL_TIME, this.lastTimePoint);
    }

    public float getPlaySpeed(LivingEntityPatch<?> entitypatch, float prevElapsedTime, float elapsedTime) {
        float speed = 1.0F;
        AnimationProperty.PlaybackSpeedModifier modifier = (AnimationProperty.PlaybackSpeedModifier) this.properties.get(StaticAnimationProperty.PLAY_SPEED_MODIFIER);
        return modifier == null ? speed : modifier.modify(this, entitypatch, speed, prevElapsedTime, elapsedTime);
    }

    public <V, A extends StaticAnimation> A addProperty(StaticAnimationProperty<V> propertyType, V value) {
        this.properties.put(propertyType, value);
        return (A) this;
    }

    public <V, A extends StaticAnimation> A addProperty(ActionAnimationProperty<V> propertyType, V value) {
        this.properties.put(propertyType, value);
        return (A) this;
    }

    public <V, A extends StaticAnimation> A addProperty(AttackAnimationProperty<V> propertyType, V value) {
        this.properties.put(propertyType, value);
        return (A) this;
    }

    public <V, A extends StaticAnimation> A addProperty(AttackPhaseProperty<V> propertyType, V value) {
        this.properties.put(propertyType, value);
        return (A) this;
    }

    /** Adds begin, tick or end events. */
    public <A extends StaticAnimation> A addEvents(StaticAnimationProperty<List<AnimationEvent.SimpleEvent>> key, AnimationEvent.SimpleEvent... events) {
        List<AnimationEvent.SimpleEvent> list = (List<AnimationEvent.SimpleEvent>) this.properties.computeIfAbsent(key, k -> new ArrayList<>());
        list.addAll(List.of(events));
        return (A) this;
    }

    /** Adds timed events (InTimeEvent, InPeriodEvent). */
    public <A extends StaticAnimation> A addEvents(AnimationEvent<?>... events) {
        for (AnimationEvent<?> event : events) {
            if (event instanceof AnimationEvent.InTimeEvent inTime) {
                this.noteTime(inTime.getTime());
            } else if (event instanceof AnimationEvent.InPeriodEvent inPeriod) {
                this.noteTime(inPeriod.getStart());
                this.noteTime(inPeriod.getEnd());
            }
            this.timedEvents.add(event);
        }
        return (A) this;
    }

    /** Opens a state window; the following addState calls apply within it. */
    public <A extends StaticAnimation> A newTimePair(float start, float end) {
        this.stateWindows.add(new StateWindow(start, end));
        this.noteTime(start);
        this.noteTime(end);
        return (A) this;
    }

    public <T, A extends StaticAnimation> A addState(EntityState.StateFactor<T> factor, T value) {
        this.currentWindow().states.put(factor, value);
        return (A) this;
    }

    /** Like addState, but first drops the factor from every earlier window. */
    public <T, A extends StaticAnimation> A addStateRemoveOld(EntityState.StateFactor<T> factor, T value) {
        for (StateWindow window : this.stateWindows) {
            window.states.remove(factor);
        }
        return this.addState(factor, value);
    }

    private StateWindow currentWindow() {
        if (this.stateWindows.isEmpty()) {
            this.stateWindows.add(new StateWindow(0.0F, Float.MAX_VALUE));
        }
        return this.stateWindows.get(this.stateWindows.size() - 1);
    }

    /** The states at the time; later windows override earlier ones where they overlap. */
    public EntityState getState(float time) {
        Map<EntityState.StateFactor<?>, Object> states = new HashMap<>();
        for (StateWindow window : this.stateWindows) {
            if (time >= window.start && time < window.end) {
                states.putAll(window.states);
            }
        }
        return new EntityState(states);
    }

    /** Called by the animator when this animation starts: fires the begin events. */
    public void begin(LivingEntityPatch<?> entitypatch) {
        this.fireEvents(entitypatch, StaticAnimationProperty.ON_BEGIN_EVENTS, null);
    }

    /**
     * Called by the animator every tick while this animation plays (after its time advanced): fires the tick events, the
     * timed events whose time lies in [previous, elapsed) (or is the end time on the last tick) and the period events
     * whose [start, end) holds the elapsed time. Stops when an event started another animation.
     */
    public void tick(LivingEntityPatch<?> entitypatch) {
        AnimationPlayer player = entitypatch.getAnimator().getPlayerFor(this.accessor);
        float prev = player.getPrevElapsedTime();
        float elapsed = player.getElapsedTime();
        this.fireEvents(entitypatch, StaticAnimationProperty.TICK_EVENTS, null);
        for (AnimationEvent<?> event : List.copyOf(this.timedEvents)) {
            if (!this.isPlaying(entitypatch)) {
                return;
            }
            boolean due = event instanceof AnimationEvent.InTimeEvent inTime
                    ? inTime.getTime() >= prev && (inTime.getTime() < elapsed || player.isEnd() && inTime.getTime() <= elapsed)
                    : event instanceof AnimationEvent.InPeriodEvent period && elapsed >= period.getStart() && elapsed < period.getEnd();
            if (due) {
                event.execute(entitypatch, this.accessor, null);
            }
        }
    }

    /**
     * Called by the animator when this animation ends (isEnd) or is replaced by nextAnimation: fires the end events
     * (an event without parameters of its own gets isEnd as its first), then drops the animation's variables.
     */
    public void end(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> nextAnimation, boolean isEnd) {
        this.fireEvents(entitypatch, StaticAnimationProperty.ON_END_EVENTS, new AnimationParameters(isEnd));
        entitypatch.getAnimator().getVariables().removeAll(this.accessor);
    }

    protected boolean isPlaying(LivingEntityPatch<?> entitypatch) {
        return entitypatch.getAnimator().getPlayerFor(this.accessor).getRealAnimation() == this.accessor;
    }

    private void fireEvents(LivingEntityPatch<?> entitypatch, StaticAnimationProperty<List<AnimationEvent.SimpleEvent>> key, AnimationParameters fallback) {
        for (AnimationEvent.SimpleEvent event : List.copyOf(this.getProperty(key).orElse(List.of()))) {
            event.execute(entitypatch, this.accessor, fallback);
        }
    }

    private static final class StateWindow {
        private final float start;
        private final float end;
        private final Map<EntityState.StateFactor<?>, Object> states = new HashMap<>();

        private StateWindow(float start, float end) {
            this.start = start;
            this.end = end;
        }
    }
}
