// Stand-in for the behaviour engine's execution types.
package net.evvavo.combat_evolution.execution;

public class ExecutionTypeManager {
    public enum Type {
        /** The common execution of a stamina-broken target. */
        COMMON,
        /** The executor's own (weapon) execution. */
        CUSTOM,
        /** An execution of a target that does not notice the executor. */
        ASSASSINATION
    }
}
