// Stand-in for the game's GoalSelector: goals by priority; each tick stops, starts (by priority and flags) and ticks them.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        // The game keeps insertion order, relying on priority replacement instead of sorting.
        goals.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
    }

    /**
     * The game also supports disabled flags and goal removal.
     */
    public void m_25373_() {
        for (WrappedGoal goal : List.copyOf(goals)) {
            if (goal.m_7620_() && !goal.m_8045_()) goal.m_8041_();
        }
        lockedFlags.values().removeIf(w -> !w.m_7620_());
        for (WrappedGoal goal : List.copyOf(goals)) {
            if (goal.m_7620_() || !flagsFree(goal) || !goal.m_8036_()) continue;
            for (Goal.Flag flag : goal.m_7684_()) {
                WrappedGoal previous = lockedFlags.put(flag, goal);
                if (previous != null && previous != goal) previous.m_8041_();
            }
            goal.m_8056_();
        }
        for (WrappedGoal goal : List.copyOf(goals)) {
            if (goal.m_7620_()) goal.m_8037_();
        }
    }

    private boolean flagsFree(WrappedGoal goal) {
        for (Goal.Flag flag : goal.m_7684_()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.m_7620_() && !holder.canBeReplacedBy(goal)) return false;
        }
        return true;
    }
}
