// Stand-in for Epic Fight's EntityState: what an entity may do at a point of its animation (turn, attack, use skills), keyed by state factors.
package yesman.epicfight.api.animation.types;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.damagesource.DamageSource;

import yesman.epicfight.api.utils.AttackResult;

public class EntityState {
    public static final StateFactor<Boolean> TURNING_LOCKED = new StateFactor<>(false);
    public static final StateFactor<Boolean> CAN_BASIC_ATTACK = new StateFactor<>(true);
    public static final StateFactor<Boolean> CAN_SKILL_EXECUTION = new StateFactor<>(true);
    /** True while an action animation plays. */
    public static final StateFactor<Boolean> INACTION = new StateFactor<>(false);
    public static final StateFactor<Integer> PHASE_LEVEL = new StateFactor<>(0);
    /** Above zero while a hit animation plays. */
    public static final StateFactor<Integer> HURT_LEVEL = new StateFactor<>(0);
    public static final StateFactor<Function<DamageSource, AttackResult.ResultType>> ATTACK_RESULT =
            new StateFactor<>(source -> AttackResult.ResultType.SUCCESS);

    public static final EntityState DEFAULT_STATE = new EntityState(Map.of());

    private final Map<StateFactor<?>, Object> states;

    public EntityState(Map<StateFactor<?>, Object> states) {
        this.states = states;
    }

    @SuppressWarnings("unchecked")
    public <T> T getState(StateFactor<T> factor) {
        return this.states.containsKey(factor) ? (T) this.states.get(factor) : factor.defaultValue;
    }

    public boolean inaction() {
        return this.getState(INACTION);
    }

    public int getLevel() {
        return this.getState(PHASE_LEVEL);
    }

    public boolean hurt() {
        return this.getState(HURT_LEVEL) > 0;
    }

    public AttackResult.ResultType attackResult(DamageSource source) {
        return this.getState(ATTACK_RESULT).apply(source);
    }

    public static class StateFactor<T> {
        private final T defaultValue;

        public StateFactor(T defaultValue) {
            this.defaultValue = defaultValue;
        }
    }
}
