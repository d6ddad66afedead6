// Replacement for the quest book's QuestApi: quest lookup, per-player progress, accepting, counting and completing quests.
package net.evvavo.shels_quest_book.api;

import java.time.Clock;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiPredicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.evvavo.shels_quest_book.client.quest.hud.QuestHud;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;
import net.evvavo.shels_quest_book.quest.registry.QuestRegistry;
import net.evvavo.shels_quest_book.quest.registry.QuestRewardTypes;

public final class QuestApi {
    /** Key of the progress compound inside the player's persistent data. */
    public static final String DATA_KEY = "QuestBook";
    private static final Set<UUID> ADMIN_VIEWERS = new HashSet<>();

    private QuestApi() {
    }

    public static QuestDefinition definition(String id) {
        return QuestRegistry.QUESTS.get(id);
    }

    /** Every registered quest in registration order. */
    public static List<QuestDefinition> quests() {
        return List.copyOf(QuestRegistry.QUESTS.values());
    }

    /** The player's progress, stored in its persistent data so it is saved and loaded with the player. */
    public static QuestProgress progress(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(DATA_KEY)) {
            data.m_128365_(DATA_KEY, new CompoundTag());
        }
        return new QuestProgress(data.m_128469_(DATA_KEY), dayTime(player));
    }

    private static long dayTime(ServerPlayer player) {
        return player.m_20194_().m_129783_().m_46468_();
    }

    /** Accepts an AVAILABLE quest when every acceptance rule registered for its id allows it. */
    public static boolean accept(ServerPlayer player, String id) {
        QuestDefinition quest = definition(id);
        if (quest == null || progress(player).status(quest) != QuestProgress.Status.AVAILABLE) {
            return false;
        }
        for (BiPredicate<ServerPlayer, QuestDefinition> rule : QuestRegistry.RULES.getOrDefault(id, List.of())) {
            if (!rule.test(player, quest)) {
                return false;
            }
        }
        QuestProgress progress = progress(player);
        progress.clearObjectives(quest);
        progress.setStatus(quest, QuestProgress.Status.ACTIVE);
        update(player, quest);
        sync(player);
        return true;
    }

    /** Completes a READY quest (the dialogue confirm). */
    public static boolean confirm(ServerPlayer player, String id) {
        QuestDefinition quest = definition(id);
        if (quest == null) {
            return false;
        }
        update(player, quest);
        return progress(player).status(quest) == QuestProgress.Status.READY && complete(player, quest);
    }

    /** Sets an objective of an ACTIVE or READY quest, clamped to 0..its count. */
    public static boolean setObjectiveProgress(ServerPlayer player, String questId, String objectiveId, int value) {
        QuestDefinition quest = definition(questId);
        QuestDefinition.Objective objective = quest == null ? null : quest.objective(objectiveId);
        if (objective == null || !open(progress(player).status(quest))) {
            return false;
        }
        progress(player).setObjective(quest, objectiveId, Math.max(0, Math.min(objective.count(), value)));
        update(player, quest);
        return true;
    }

    /** Counts a kill of the given entity type for every ACTIVE quest. */
    public static void countKill(ServerPlayer player, ResourceLocation entityType) {
        count(player, QuestDefinition.Objective.Type.KILL, entityType.toString());
    }

    /** Counts a finished session of the given dialogue for every ACTIVE quest. */
    public static void countDialogue(ServerPlayer player, String dialogueId) {
        count(player, QuestDefinition.Objective.Type.DIALOGUE, dialogueId);
    }

    private static void count(ServerPlayer player, QuestDefinition.Objective.Type type, String target) {
        QuestProgress progress = progress(player);
        for (QuestDefinition quest : QuestRegistry.QUESTS.values()) {
            if (progress.status(quest) != QuestProgress.Status.ACTIVE) continue;
            boolean changed = false;
            for (QuestDefinition.Objective objective : quest.objectives()) {
                int done = progress.objective(quest, objective.id());
                if (objective.type() == type && objective.target().equals(target) && done < objective.count()) {
                    progress.setObjective(quest, objective.id(), done + 1);
                    changed = true;
                }
            }
            if (changed) update(player, quest);
        }
    }

    /** Re-reads inventory objectives of every open quest and completes or readies them (run each player tick). */
    public static void refresh(ServerPlayer player) {
        for (QuestDefinition quest : quests()) {
            update(player, quest);
        }
    }

    private static boolean open(QuestProgress.Status status) {
        return status == QuestProgress.Status.ACTIVE || status == QuestProgress.Status.READY;
    }

    /** Updates COLLECT/SUBMIT counts from the inventory, then AUTO quests complete and DIALOGUE quests turn READY (or back). */
    private static void update(ServerPlayer player, QuestDefinition quest) {
        QuestProgress progress = progress(player);
        QuestProgress.Status status = progress.status(quest);
        if (!open(status)) {
            return;
        }
        boolean met = true;
        for (QuestDefinition.Objective objective : quest.objectives()) {
            int done = progress.objective(quest, objective.id());
            if (objective.type() == QuestDefinition.Objective.Type.COLLECT || objective.type() == QuestDefinition.Objective.Type.SUBMIT) {
                int held = Math.min(objective.count(), held(player, objective.target()));
                int now = objective.type() == QuestDefinition.Objective.Type.COLLECT ? Math.max(done, held) : held;
                if (now != done) {
                    progress.setObjective(quest, objective.id(), now);
                    done = now;
                }
            }
            met &= done >= objective.count();
        }
        if (met && quest.completion() == QuestDefinition.CompletionMode.AUTO) {
            complete(player, quest);
        } else if (met != (status == QuestProgress.Status.READY)) {
            progress.setStatus(quest, met ? QuestProgress.Status.READY : QuestProgress.Status.ACTIVE);
            sync(player);
        }
    }

    /** Takes the submitted items, records the completion and grants every reward. */
    private static boolean complete(ServerPlayer player, QuestDefinition quest) {
        for (QuestDefinition.Objective objective : quest.objectives()) {
            if (objective.type() == QuestDefinition.Objective.Type.SUBMIT && held(player, objective.target()) < objective.count()) {
                return false;
            }
        }
        for (QuestDefinition.Objective objective : quest.objectives()) {
            if (objective.type() == QuestDefinition.Objective.Type.SUBMIT) {
                take(player, objective.target(), objective.count());
            }
        }
        progress(player).completed(quest, Clock.systemUTC(), dayTime(player));
        for (QuestDefinition.Reward reward : quest.rewards()) {
            QuestRewardTypes.grant(player, quest, reward);
        }
        sync(player);
        return true;
    }

    private static int held(ServerPlayer player, String itemId) {
        Item item = QuestRewardTypes.item(itemId);
        int count = 0;
        for (ItemStack stack : player.m_150109_().items) {
            if (item != null && stack.m_41720_() == item) count += stack.m_41613_();
        }
        return count;
    }

    private static void take(ServerPlayer player, String itemId, int amount) {
        Item item = QuestRewardTypes.item(itemId);
        for (ItemStack stack : player.m_150109_().items) {
            if (amount <= 0) return;
            if (stack.m_41720_() == item) {
                int taken = Math.min(amount, stack.m_41613_());
                stack.m_41774_(taken);
                amount -= taken;
            }
        }
    }

    /** Pushes the player's open quest count to the stand-in client's quest HUD. */
    public static void sync(ServerPlayer player) {
        QuestProgress progress = progress(player);
        QuestHud.sync(player.m_20148_(), (int) QuestRegistry.QUESTS.values().stream().filter(quest -> open(progress.status(quest))).count());
    }

    /** Opens the admin view; isAdminViewOpen tells whether it was opened for the player. */
    public static void openAdmin(ServerPlayer player) {
        ADMIN_VIEWERS.add(player.m_20148_());
    }

    public static boolean isAdminViewOpen(ServerPlayer player) {
        return ADMIN_VIEWERS.contains(player.m_20148_());
    }
}
