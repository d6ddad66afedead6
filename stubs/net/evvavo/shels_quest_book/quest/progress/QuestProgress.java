// Replacement for the quest book's QuestProgress: one player's quest statuses, objective counts, flags and values.
package net.evvavo.shels_quest_book.quest.progress;

import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.definition.QuestRepeat;
import net.evvavo.shels_quest_book.quest.registry.QuestRegistry;

/**
 * A view over the string map kept in the player's persistent data. Keys: "<quest id>" -> status name,
 * "<quest id>#<objective id>" -> count, "<quest id>@day" -> day time of the last completion,
 * "@<flag>" -> "true", "$<value key>" -> long.
 */
public final class QuestProgress {
    private final CompoundTag tag;
    private final long dayTime;

    /** dayTime is the overworld day time, used to reopen GAME_DAY quests on a later day. */
    public QuestProgress(CompoundTag tag, long dayTime) {
        this.tag = tag;
        this.dayTime = dayTime;
    }

    public enum Status {
        LOCKED,
        AVAILABLE,
        ACTIVE,
        READY,
        COMPLETED
    }

    /** Stored ACTIVE/READY/COMPLETED wins; otherwise AVAILABLE when every prerequisite is COMPLETED, else LOCKED. */
    public Status status(QuestDefinition quest) {
        Status stored = stored(quest);
        if (stored == Status.COMPLETED && quest.repeat() == QuestRepeat.GAME_DAY
                && QuestRepeat.gameDay(number(quest.id() + "@day", Long.MIN_VALUE)) < QuestRepeat.gameDay(dayTime)) {
            stored = null;
        }
        if (stored == Status.ACTIVE || stored == Status.READY || stored == Status.COMPLETED) {
            return stored;
        }
        for (String id : quest.prerequisites()) {
            QuestDefinition prerequisite = QuestRegistry.QUESTS.get(id);
            if (prerequisite == null || status(prerequisite) != Status.COMPLETED) {
                return Status.LOCKED;
            }
        }
        return Status.AVAILABLE;
    }

    private Status stored(QuestDefinition quest) {
        String name = get(quest.id());
        try {
            return name == null ? null : Status.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setStatus(QuestDefinition quest, Status status) {
        put(quest.id(), status.name());
    }

    /** Records a completion at the given day time (no rewards); the real-time clock is not kept. */
    public void completed(QuestDefinition quest, Clock clock, long time) {
        setStatus(quest, Status.COMPLETED);
        put(quest.id() + "@day", Long.toString(time));
    }

    public int objective(QuestDefinition quest, String objective) {
        return (int) number(quest.id() + "#" + objective, 0);
    }

    public void setObjective(QuestDefinition quest, String objective, int count) {
        put(quest.id() + "#" + objective, Integer.toString(count));
    }

    public void clearObjectives(QuestDefinition quest) {
        for (String key : new ArrayList<>(tag.m_128431_())) {
            if (key.startsWith(quest.id() + "#")) {
                tag.m_128473_(key);
            }
        }
    }

    public boolean flag(String name) {
        return "true".equals(get("@" + name));
    }

    public void setFlag(String name, boolean value) {
        if (value) {
            put("@" + name, "true");
        } else {
            tag.m_128473_("@" + name);
        }
    }

    public long value(String key, long fallback) {
        return number("$" + key, fallback);
    }

    public void setValue(String key, long value) {
        put("$" + key, Long.toString(value));
    }

    /** Returns whether the value was present. */
    public boolean removeValue(String key) {
        boolean present = tag.m_128441_("$" + key);
        tag.m_128473_("$" + key);
        return present;
    }

    public Map<String, String> save() {
        Map<String, String> data = new HashMap<>();
        for (String key : tag.m_128431_()) {
            data.put(key, tag.m_128461_(key));
        }
        return data;
    }

    /** Replaces everything with the given map. */
    public void load(Map<String, String> data) {
        for (String key : new ArrayList<>(tag.m_128431_())) {
            tag.m_128473_(key);
        }
        data.forEach(this::put);
    }

    private long number(String key, long fallback) {
        String text = get(key);
        try {
            return text == null ? fallback : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String get(String key) {
        return tag.m_128441_(key) ? tag.m_128461_(key) : null;
    }

    private void put(String key, String value) {
        tag.m_128365_(key, StringTag.m_129297_(value));
    }
}
