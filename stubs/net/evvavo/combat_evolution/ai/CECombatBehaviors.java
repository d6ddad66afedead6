// Stand-in for the behaviour engine: roots of behaviours chosen by condition, priority, weight and
// cooldown; behaviours that play animations, fire time/hit/blocked/start events, guard and counter,
// and chain to next behaviours. One built instance runs one mob (bound by CEAnimationAttackGoal).
package net.evvavo.combat_evolution.ai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

import net.evvavo.combat_evolution.ai.condition.HealthCheck;
import net.evvavo.combat_evolution.ai.event.BehaviorStartEvent;
import net.evvavo.combat_evolution.ai.event.BlockedEvent;
import net.evvavo.combat_evolution.ai.event.HitEvent;
import net.evvavo.combat_evolution.ai.event.OnHurtEvent;
import net.evvavo.combat_evolution.ai.event.TimeEvent;
import net.evvavo.combat_evolution.ai.params.AnimationParams;
import net.evvavo.combat_evolution.ai.util.CEPatchUtils;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.util.RandomSource;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.StunType;

public class CECombatBehaviors<T extends MobPatch<?>> {
    public enum CounterType {
        /** The counter follows the end of the guard (time out or the last allowed guard hit). */
        END
    }

    private final List<BehaviorRoot<T>> roots;
    private final Map<StunType, List<Consumer<T>>> stunEvents;
    @Nullable
    private final OnHurtEvent noBehaviorHurt;

    private T patch;
    private final Map<BehaviorRoot<T>, Long> readyAt = new HashMap<>();
    @Nullable
    private Behavior<T> current;
    @Nullable
    private AnimationManager.AnimationAccessor<? extends StaticAnimation> playing;
    private float prevElapsed;
    private int guardTicks;
    private int guardHits;
    private boolean countering;
    private boolean chainStopped;

    private CECombatBehaviors(Builder<T> builder) {
        this.roots = builder.roots.stream().map(BehaviorRoot.Builder::build).toList();
        this.stunEvents = builder.stunEvents;
        this.noBehaviorHurt = builder.noBehaviorHurt;
    }

    public static <T extends MobPatch<?>> Builder<T> builder() {
        return new Builder<>();
    }

    /** Called by the attack goal that runs these behaviours. */
    public void bind(T patch) {
        this.patch = patch;
    }

    public boolean isRunning() {
        return this.current != null;
    }

    public boolean isGuarding() {
        return this.guardTicks > 0;
    }

    /** Ends the running behaviour chain; the animation being played is left alone. */
    public void stop() {
        this.current = null;
        this.playing = null;
        this.guardTicks = 0;
        this.countering = false;
    }

    /** One server tick: selects a root when idle, otherwise advances the running behaviour. */
    public void tick() {
        if (this.current == null) {
            LivingEntity target = this.patch.getTarget();
            if (target != null && target.m_6084_() && !this.patch.getEntityState().inaction()
                    && CEPatchUtils.getStaminaStatus(this.patch) != StaminaStatus.BREAK) {
                this.selectRoot();
            }
            return;
        }
        if (this.guardTicks > 0) {
            if (--this.guardTicks == 0) {
                this.endGuard();
            }
            return;
        }
        AnimationPlayer player = this.patch.getAnimator().getPlayerFor(null);
        if (this.playing == null || player.getRealAnimation() != this.playing) {
            // Another action animation took over (a stun, a dodge): the chain is interrupted.
            if (this.countering || this.chainStopped || this.patch.getEntityState().inaction()) {
                this.stop();
            } else {
                this.startNext(this.pick(this.current.next, b -> true));
            }
            return;
        }
        if (this.countering) {
            return;
        }
        Behavior<T> behavior = this.current;
        float elapsed = player.getElapsedTime();
        for (TimeEvent event : behavior.timeEvents) {
            if (event.shouldRun(this.prevElapsed, elapsed)) {
                event.run(this.patch);
            }
        }
        this.prevElapsed = elapsed;
        if (this.current != behavior || this.chainStopped) {
            return;
        }
        Behavior<T> next = null;
        if (behavior.inInterruptWindow(this.patch, elapsed)) {
            next = this.pick(behavior.next, b -> true);
        } else if (!behavior.hasInterruptWindow() && this.patch.getEntityState().getLevel() >= 3) {
            next = this.pick(behavior.next, b -> b.canInterruptParent);
        }
        if (next != null) {
            this.start(next);
        }
    }

    private void selectRoot() {
        long now = this.patch.getOriginal().m_9236_().m_46467_();
        int best = Integer.MIN_VALUE;
        List<BehaviorRoot<T>> candidates = new ArrayList<>();
        Map<BehaviorRoot<T>, List<Behavior<T>>> passing = new HashMap<>();
        for (BehaviorRoot<T> root : this.roots) {
            if (root.priority < best || this.readyAt.getOrDefault(root, Long.MIN_VALUE) > now) {
                continue;
            }
            List<Behavior<T>> usable = root.first.stream().filter(b -> b.test(this.patch)).toList();
            if (usable.isEmpty()) {
                continue;
            }
            if (root.priority > best) {
                best = root.priority;
                candidates.clear();
            }
            candidates.add(root);
            passing.put(root, usable);
        }
        if (candidates.isEmpty()) {
            return;
        }
        BehaviorRoot<T> root = weighted(candidates, r -> r.weight, this.random());
        this.readyAt.put(root, now + root.maxCooldown);
        this.start(this.pickFrom(passing.get(root)));
    }

    @Nullable
    private Behavior<T> pick(List<Behavior<T>> list, Predicate<Behavior<T>> filter) {
        List<Behavior<T>> usable = list.stream().filter(b -> filter.test(b) && b.test(this.patch)).toList();
        return usable.isEmpty() ? null : this.pickFrom(usable);
    }

    private Behavior<T> pickFrom(List<Behavior<T>> usable) {
        int best = usable.stream().mapToInt(b -> b.priority).max().orElse(0);
        return weighted(usable.stream().filter(b -> b.priority == best).toList(), b -> b.weight, this.random());
    }

    private static <E> E weighted(List<E> list, ToIntFunction<E> weight, RandomSource random) {
        int total = list.stream().mapToInt(e -> Math.max(0, weight.applyAsInt(e))).sum();
        if (total <= 0) {
            return list.get(0);
        }
        int roll = random.m_188503_(total);
        for (E e : list) {
            roll -= Math.max(0, weight.applyAsInt(e));
            if (roll < 0) {
                return e;
            }
        }
        return list.get(list.size() - 1);
    }

    private RandomSource random() {
        return this.patch.getOriginal().m_217043_();
    }

    private void startNext(@Nullable Behavior<T> next) {
        if (next == null) {
            this.stop();
        } else {
            this.start(next);
        }
    }

    private void start(Behavior<T> behavior) {
        this.current = behavior;
        this.countering = false;
        this.chainStopped = false;
        this.prevElapsed = -1.0F;
        if (behavior.phase != null) {
            CEPatchUtils.setPhase(this.patch, behavior.phase);
        }
        if (behavior.guardTicks > 0) {
            this.playing = null;
            this.guardTicks = behavior.guardTicks;
            this.guardHits = 0;
        } else {
            this.play(behavior.animation, behavior.params);
        }
        for (Consumer<T> event : behavior.startEvents) {
            event.accept(this.patch);
        }
    }

    private void play(@Nullable AnimationManager.AnimationAccessor<? extends StaticAnimation> animation, AnimationParams params) {
        this.playing = animation;
        if (animation != null) {
            this.patch.playAnimationSynchronized(animation, params.getTransitionTime());
            if (this.patch.getAnimator().getPlayerFor(animation).getRealAnimation() == animation) {
                this.patch.getAnimator().getPlayerFor(animation).setPlaySpeed(params.getPlaySpeed());
            }
        }
    }

    private void endGuard() {
        if (this.current.counterType == CounterType.END && this.guardHits > 0 && this.current.counterAnimation != null) {
            this.countering = true;
            this.play(this.current.counterAnimation, this.current.counterParams);
            for (Consumer<T> event : this.current.counterStartEvents) {
                event.accept(this.patch);
            }
        } else {
            this.stop();
        }
    }

    /** The parameters for an animation the running behaviour (or its counter) plays, else null. */
    @Nullable
    public AnimationParams getParams(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation) {
        if (this.current == null || animation == null || animation != this.playing) {
            return null;
        }
        return this.countering ? this.current.counterParams : this.current.params;
    }

    /** The index of the attack phase the running animation is in, or -1. */
    public int getAttackPhase() {
        if (this.playing == null || !(this.playing.get() instanceof AttackAnimation attack)) {
            return -1;
        }
        float elapsed = this.patch.getAnimator().getPlayerFor(null).getElapsedTime();
        return Arrays.asList(attack.phases).indexOf(attack.getPhaseByTime(elapsed));
    }

    /** The mob's own attack hit something: fires hit events, and blocked events when guarded. */
    public void onAttack(Entity target, AttackResult result) {
        if (this.current == null || this.countering) {
            return;
        }
        Behavior<T> behavior = this.current;
        int phase = this.getAttackPhase();
        for (HitEvent event : behavior.hitEvents) {
            event.onAttack(this.patch, target, result.resultType, phase);
        }
        if (result.resultType == AttackResult.ResultType.BLOCKED && !behavior.blockedEvents.isEmpty()) {
            LivingEntityPatch<?> blocker = EpicFightCapabilities.getEntityPatch(target, LivingEntityPatch.class);
            for (BlockedEvent event : behavior.blockedEvents) {
                event.run(this.patch, blocker);
                if (event.stopsBehavior()) {
                    this.chainStopped = true;
                }
            }
        }
    }

    /** An incoming hit: guarded while a guard behaviour runs, or passed to the no-behaviour handler. */
    public AttackResult onHurt(DamageSource source, AttackResult result) {
        if (this.current != null && this.guardTicks > 0 && result.resultType == AttackResult.ResultType.SUCCESS
                && this.patch instanceof CEHumanoidPatch<?> guarding && guarding.canGuard(source)) {
            guarding.playGuardHitAnimation(source, false);
            this.guardHits++;
            if (this.guardHits >= this.current.maxGuardHit) {
                this.guardTicks = 0;
                this.endGuard();
            }
            // A guarded hit costs its whole impact; a break ends the guard or the counter.
            guarding.dealStaminaDamage(source, CEHumanoidPatch.impactOf(source));
            return AttackResult.of(AttackResult.ResultType.BLOCKED, 0.0F);
        }
        if (this.current == null && this.noBehaviorHurt != null) {
            return this.noBehaviorHurt.handle(this.patch, source, result);
        }
        return result;
    }

    /** The mob was stunned: the chain ends and the stun events of that type run. */
    public void onStun(StunType type) {
        this.stop();
        for (Consumer<T> event : this.stunEvents.getOrDefault(type, List.of())) {
            event.accept(this.patch);
        }
    }

    public static class Builder<T extends MobPatch<?>> {
        private final List<BehaviorRoot.Builder<T>> roots = new ArrayList<>();
        private final Map<StunType, List<Consumer<T>>> stunEvents = new EnumMap<>(StunType.class);
        private OnHurtEvent noBehaviorHurt;

        public Builder<T> newBehaviorRoot(BehaviorRoot.Builder<T> root) {
            this.roots.add(root);
            return this;
        }

        public Builder<T> addStunEvent(StunType type, Consumer<T> event) {
            this.stunEvents.computeIfAbsent(type, t -> new ArrayList<>()).add(event);
            return this;
        }

        /** Changes the result of hits taken while no behaviour runs. */
        public Builder<T> setNoBehaviorHurt(OnHurtEvent.Handler handler) {
            this.noBehaviorHurt = new OnHurtEvent(handler);
            return this;
        }

        public CECombatBehaviors<T> build() {
            return new CECombatBehaviors<>(this);
        }
    }

    public static class BehaviorRoot<T extends MobPatch<?>> {
        private final String name;
        private final int priority;
        private final int weight;
        private final int maxCooldown;
        private final List<Behavior<T>> first;

        private BehaviorRoot(Builder<T> builder) {
            this.name = builder.name;
            this.priority = builder.priority;
            this.weight = builder.weight;
            this.maxCooldown = builder.maxCooldown;
            this.first = builder.first.stream().map(Behavior.Builder::build).toList();
        }

        public static <T extends MobPatch<?>> Builder<T> builder() {
            return new Builder<>();
        }

        public static class Builder<T extends MobPatch<?>> {
            private String name = "";
            private int priority;
            private int weight = 1;
            private int maxCooldown;
            private final List<Behavior.Builder<T>> first = new ArrayList<>();

            public Builder<T> rootName(String name) {
                this.name = name;
                return this;
            }

            public Builder<T> priority(int priority) {
                this.priority = priority;
                return this;
            }

            public Builder<T> weight(int weight) {
                this.weight = weight;
                return this;
            }

            /** Ticks after the root starts before it may be chosen again. */
            public Builder<T> maxCooldown(int ticks) {
                this.maxCooldown = ticks;
                return this;
            }

            public Builder<T> addFirstBehavior(Behavior.Builder<T> behavior) {
                this.first.add(behavior);
                return this;
            }

            private BehaviorRoot<T> build() {
                return new BehaviorRoot<>(this);
            }
        }
    }

    public static class Behavior<T extends MobPatch<?>> {
        private final List<Predicate<T>> conditions;
        private final int priority;
        private final int weight;
        @Nullable
        private final Integer phase;
        @Nullable
        private final AnimationManager.AnimationAccessor<? extends StaticAnimation> animation;
        private final AnimationParams params;
        private final List<TimeEvent> timeEvents;
        private final List<Consumer<T>> startEvents;
        private final List<HitEvent> hitEvents;
        private final List<BlockedEvent> blockedEvents;
        private final List<Behavior<T>> next;
        private final int interruptLevel;
        private final float interruptStart;
        private final float interruptEnd;
        private final boolean canInterruptParent;
        private final int guardTicks;
        private final CounterType counterType;
        private final int maxGuardHit;
        @Nullable
        private final AnimationManager.AnimationAccessor<? extends StaticAnimation> counterAnimation;
        private final AnimationParams counterParams;
        private final List<Consumer<T>> counterStartEvents;

        private Behavior(Builder<T> b) {
            this.conditions = b.conditions;
            this.priority = b.priority;
            this.weight = b.weight;
            this.phase = b.phase;
            this.animation = b.animation;
            this.params = b.params;
            this.timeEvents = b.timeEvents;
            this.startEvents = b.startEvents;
            this.hitEvents = b.hitEvents;
            this.blockedEvents = b.blockedEvents;
            this.next = b.next.stream().map(Builder::build).toList();
            this.interruptLevel = b.interruptLevel;
            this.interruptStart = b.interruptStart;
            this.interruptEnd = b.interruptEnd;
            this.canInterruptParent = b.canInterruptParent;
            this.guardTicks = b.guardTicks;
            this.counterType = b.counterType;
            this.maxGuardHit = b.maxGuardHit;
            this.counterAnimation = b.counterAnimation;
            this.counterParams = b.counterParams;
            this.counterStartEvents = b.counterStartEvents;
        }

        public static <T extends MobPatch<?>> Builder<T> builder() {
            return new Builder<>();
        }

        public boolean test(T patch) {
            for (Predicate<T> condition : this.conditions) {
                if (!condition.test(patch)) {
                    return false;
                }
            }
            return true;
        }

        private boolean hasInterruptWindow() {
            return this.interruptLevel >= 0 || this.interruptStart >= 0.0F;
        }

        /** Inside the window the next behaviour may cut the rest of this one's animation. */
        private boolean inInterruptWindow(T patch, float elapsed) {
            return (this.interruptLevel >= 0 && patch.getEntityState().getLevel() >= this.interruptLevel)
                    || (this.interruptStart >= 0.0F && elapsed >= this.interruptStart && elapsed <= this.interruptEnd);
        }

        public static class Builder<T extends MobPatch<?>> {
            private final List<Predicate<T>> conditions = new ArrayList<>();
            private int priority;
            private int weight = 1;
            private Integer phase;
            private AnimationManager.AnimationAccessor<? extends StaticAnimation> animation;
            private AnimationParams params = new AnimationParams();
            private final List<TimeEvent> timeEvents = new ArrayList<>();
            private final List<Consumer<T>> startEvents = new ArrayList<>();
            private final List<HitEvent> hitEvents = new ArrayList<>();
            private final List<BlockedEvent> blockedEvents = new ArrayList<>();
            private final List<Builder<T>> next = new ArrayList<>();
            private int interruptLevel = -1;
            private float interruptStart = -1.0F;
            private float interruptEnd = -1.0F;
            private boolean canInterruptParent;
            private int guardTicks;
            private CounterType counterType = CounterType.END;
            private int maxGuardHit = Integer.MAX_VALUE;
            private AnimationManager.AnimationAccessor<? extends StaticAnimation> counterAnimation;
            private AnimationParams counterParams = new AnimationParams();
            private final List<Consumer<T>> counterStartEvents = new ArrayList<>();

            public Builder<T> custom(Predicate<T> condition) {
                this.conditions.add(condition);
                return this;
            }

            /** The target must be between min and max blocks away. */
            public Builder<T> withinDistance(double min, double max) {
                this.conditions.add(patch -> {
                    LivingEntity target = patch.getTarget();
                    if (target == null) {
                        return false;
                    }
                    double distance = patch.getOriginal().m_20280_(target);
                    return distance >= min * min && distance <= max * max;
                });
                return this;
            }

            public Builder<T> health(float ratio, HealthCheck.Comparator comparator) {
                this.conditions.add(new HealthCheck(ratio, comparator)::test);
                return this;
            }

            /** The CE phase of the mob (CEPatchUtils.setPhase) must be one of these. */
            public Builder<T> phaseContain(int... phases) {
                this.conditions.add(patch -> Arrays.stream(phases).anyMatch(p -> p == CEPatchUtils.getPhase(patch)));
                return this;
            }

            /** The target must be attacking, its entity-state level within [min, max]. */
            public Builder<T> attackLevel(int min, int max) {
                this.conditions.add(patch -> {
                    LivingEntityPatch<?> target = patch.getTarget() == null ? null
                            : EpicFightCapabilities.getEntityPatch(patch.getTarget(), LivingEntityPatch.class);
                    int level = target == null ? 0 : target.getEntityState().getLevel();
                    return level >= min && level <= max;
                });
                return this;
            }

            public Builder<T> randomChance(float chance) {
                this.conditions.add(patch -> patch.getOriginal().m_217043_().m_188501_() < chance);
                return this;
            }

            public Builder<T> priority(int priority) {
                this.priority = priority;
                return this;
            }

            public Builder<T> weight(int weight) {
                this.weight = weight;
                return this;
            }

            /** Sets the mob's CE phase when the behaviour starts. */
            public Builder<T> setPhase(int phase) {
                this.phase = phase;
                return this;
            }

            public Builder<T> animationBehavior(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation, float transitionTime) {
                return this.animationBehavior(animation, new AnimationParams().transitionTime(transitionTime));
            }

            public Builder<T> animationBehavior(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation, AnimationParams params) {
                this.animation = animation;
                this.params = params;
                return this;
            }

            public Builder<T> addTimeEvent(TimeEvent event) {
                this.timeEvents.add(event);
                return this;
            }

            public Builder<T> onBehaviorStart(BehaviorStartEvent... events) {
                for (BehaviorStartEvent event : events) {
                    this.startEvents.add(event::run);
                }
                return this;
            }

            @SafeVarargs
            public final Builder<T> onBehaviorStart(Consumer<T>... events) {
                this.startEvents.addAll(Arrays.asList(events));
                return this;
            }

            public Builder<T> addHitEvent(HitEvent event) {
                this.hitEvents.add(event);
                return this;
            }

            public Builder<T> addBlockedEvent(BlockedEvent event) {
                this.blockedEvents.add(event);
                return this;
            }

            public Builder<T> addNextBehavior(Builder<T> next) {
                this.next.add(next);
                return this;
            }

            /** The next behaviour may cut in once the mob's entity-state level reaches this. */
            public Builder<T> interruptedByLevel(int level) {
                this.interruptLevel = level;
                return this;
            }

            /** The next behaviour may cut in while the elapsed time is within [start, end]. */
            public Builder<T> interruptedByTime(float start, float end) {
                this.interruptStart = start;
                this.interruptEnd = end;
                return this;
            }

            /** This behaviour may cut its parent once the parent is recovering (level 3). */
            public Builder<T> canInterruptParent(boolean canInterrupt) {
                this.canInterruptParent = canInterrupt;
                return this;
            }

            /** The behaviour guards for this many ticks instead of playing an animation. */
            public Builder<T> guard(int ticks) {
                this.guardTicks = ticks;
                return this;
            }

            public Builder<T> counterType(CounterType type) {
                this.counterType = type;
                return this;
            }

            public Builder<T> maxGuardHit(int hits) {
                this.maxGuardHit = hits;
                return this;
            }

            public Builder<T> counterAnimation(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation, AnimationParams params) {
                this.counterAnimation = animation;
                this.counterParams = params;
                return this;
            }

            public Builder<T> onCounterStart(Consumer<T> event) {
                this.counterStartEvents.add(event);
                return this;
            }

            private Behavior<T> build() {
                return new Behavior<>(this);
            }
        }
    }
}
