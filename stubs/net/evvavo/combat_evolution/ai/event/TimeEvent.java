// Stand-in for the behaviour engine's timed event: an action at one time of the behaviour's
// animation, or on every tick inside a time window (seconds of elapsed animation time).
package net.evvavo.combat_evolution.ai.event;

import java.util.function.Consumer;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class TimeEvent {
    private final float start;
    private final float end;
    private final boolean once;
    private final Consumer<MobPatch<?>> action;

    /** Runs on every tick of the behaviour. */
    public TimeEvent(Consumer<MobPatch<?>> action) {
        this(0.0F, Float.MAX_VALUE, false, action);
    }

    /** Runs once, on the tick the elapsed time reaches {@code time}. */
    public TimeEvent(float time, Consumer<MobPatch<?>> action) {
        this(time, time, true, action);
    }

    /** Runs on every tick whose elapsed time lies in [start, end]. */
    public TimeEvent(float start, float end, Consumer<MobPatch<?>> action) {
        this(start, end, false, action);
    }

    private TimeEvent(float start, float end, boolean once, Consumer<MobPatch<?>> action) {
        this.start = start;
        this.end = end;
        this.once = once;
        this.action = action;
    }

    /** prevElapsed is negative on the behaviour's first tick. */
    public boolean shouldRun(float prevElapsed, float elapsed) {
        return this.once ? prevElapsed < this.start && elapsed >= this.start
                : elapsed >= this.start && elapsed <= this.end;
    }

    public void run(MobPatch<?> patch) {
        this.action.accept(patch);
    }
}
