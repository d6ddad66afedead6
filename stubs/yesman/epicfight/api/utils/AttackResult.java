// Stand-in for Epic Fight's AttackResult: the outcome of one hit and the damage it dealt.
package yesman.epicfight.api.utils;

public class AttackResult {
    public final ResultType resultType;
    public final float damage;

    public AttackResult(ResultType resultType, float damage) {
        this.resultType = resultType;
        this.damage = damage;
    }

    public static AttackResult of(ResultType resultType, float damage) {
        return new AttackResult(resultType, damage);
    }

    public static AttackResult success(float damage) {
        return new AttackResult(ResultType.SUCCESS, damage);
    }

    public static AttackResult missed(float damage) {
        return new AttackResult(ResultType.MISSED, damage);
    }

    public enum ResultType {
        SUCCESS(true), MISSED(false), BLOCKED(false);

        private final boolean dealtDamage;

        ResultType(boolean dealtDamage) {
            this.dealtDamage = dealtDamage;
        }

        public boolean dealtDamage() {
            return this.dealtDamage;
        }
    }
}
