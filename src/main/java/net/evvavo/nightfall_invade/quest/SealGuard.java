/*
 * Derives a seal guard level from research quests completed in list order, and from that level its
 * capacity, cooldown and trigger test. reward builds a quest reward carrying the level. register
 * ties that reward type to SealGuardEvents.update, plus an assistance view and a dialogue action
 * that sends it.
 */
package net.evvavo.nightfall_invade.quest;

import com.google.gson.JsonObject;

import java.util.List;

import net.evvavo.nightfall_invade.assistance.AssistanceRegistry;
import net.evvavo.shels_quest_book.api.DialogueApi;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.quest.QuestDefinition;
import net.evvavo.shels_quest_book.quest.QuestProgress;

/**
 * Seal guard levels, derived from completed seal research in order.
 */
public final class SealGuard {

    public static final String REWARD_TYPE = "nightfall_invade:seal_guard";
    public static final String OPEN_ACTION = "nightfall_invade:read_assistance";
    public static final int DURATION_TICKS = 240;
    public static final float HEALTH_THRESHOLD = 0.30F;

    private static final List<String> RESEARCH = List.of(
            "nightfall_invade:seal_ink",
            "nightfall_invade:seal_echo",
            "nightfall_invade:seal_memory",
            "nightfall_invade:seal_dragon",
            "nightfall_invade:seal_wither");

    private SealGuard() {
    }

    /**
     * Counts only the unbroken completed prefix: ink and echo done with memory open gives 2, even
     * if dragon is done. A count of 0 gives level 0, 1–3 give 1, 4 gives 2, and all 5 give 3.
     */
    public static int level(QuestProgress progress, List<QuestDefinition> definitions) {
        int completed = 0;
        for (String id : RESEARCH) {
            var quest = definitions.stream().filter(definition -> definition.id().equals(id)).findFirst().orElse(null);
            if (quest == null || progress.status(quest) != QuestProgress.Status.COMPLETED) {
                break;
            }
            completed++;
        }
        return completed == 5 ? 3 : completed >= 4 ? 2 : completed >= 1 ? 1 : 0;
    }

    /**
     * (level+1) scales both terms: at 20 max health, level 2 gives 20×0.3+12 = 18, level 1 gives
     * 12 and level 3 gives 24. Negative max health counts as 0, and invalid levels or non-finite
     * health give 0.
     */
    public static float capacity(int level, float maxHealth) {
        return level < 1 || level > 3 || !Float.isFinite(maxHealth)
                ? 0.0F
                : Math.max(0.0F, maxHealth) * (level + 1) * 0.10F + (level + 1) * 4.0F;
    }

    public static int cooldownTicks(int level) {
        return switch (level) {
            case 1 -> 2400;
            case 2 -> 2100;
            case 3 -> 1800;
            // Levels outside 1–3 get no cooldown.
            default -> 0;
        };
    }

    /**
     * At 20 max health the line is 6: health 10 taking 5 triggers (5 < 6), while taking 4 does
     * not.
     */
    public static boolean shouldTrigger(float health, float maxHealth, float damage) {
        return Float.isFinite(health) && Float.isFinite(maxHealth) && Float.isFinite(damage)
                && health > 0.0F && maxHealth > 0.0F && damage > 0.0F
                && health - damage < maxHealth * HEALTH_THRESHOLD;
    }

    public static QuestDefinition.Reward reward(int level) {
        if (level < 1 || level > 3) {
            throw new IllegalArgumentException("封印余力等级必须为一至三");
        }
        JsonObject data = new JsonObject();
        data.addProperty("level", level);
        data.addProperty("label", "reward.nightfall_invade.seal_guard." + level);
        return new QuestDefinition.Reward("seal_guard", REWARD_TYPE, data)
                .withItemIcon("nightfall_invade:guide_book")
                .withTooltip(new String[]{
                        "reward.nightfall_invade.seal_guard.requirement",
                        "reward.nightfall_invade.seal_guard.stats." + level,
                        "reward.nightfall_invade.seal_guard.crossing",
                        "reward.nightfall_invade.seal_guard.duration"});
    }

    public static void register() {
        AssistanceRegistry.register(REWARD_TYPE, SealGuardEvents::view);
        DialogueApi.registerAction(OPEN_ACTION, (player, choice) -> AssistanceRegistry.send(player, true));
        QuestApi.registerRewardType(REWARD_TYPE, reward -> {
            var value = reward.data().get("level");
            // Requires a JSON number with no fractional part from 1 to 3, so 2.5 or the string "2"
            // fails.
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()
                    || value.getAsDouble() != value.getAsInt() || value.getAsInt() < 1 || value.getAsInt() > 3) {
                throw new IllegalArgumentException("封印余力奖励等级必须为一至三");
            }
        }, context -> SealGuardEvents.update(context.player()));
    }
}
