/*
 * Computes the seal guard's rules from research progress and fixed numbers. level() turns the
 * ordered research chain into a level from 0 to 3, and capacity(), cooldownTicks() and
 * shouldTrigger() derive the shield's strength, its reuse delay and its low-health trigger from
 * that level. reward() and rewardType() expose the same level to the quest book as a reward whose
 * grant only asks SealGuardEvents to refresh the player's state.
 */
package net.evvavo.nightfall_invade.assistance.shield;

import com.google.gson.JsonObject;

import java.util.List;

import net.evvavo.shels_quest_book.api.authoring.AuthoringParameter;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;
import net.evvavo.shels_quest_book.quest.registry.QuestRewardTypes;
import net.evvavo.shels_quest_book.quest.reward.QuestRewardType;

/** Authoritative seal-guard policy. Research progress and fixed constants are the only gameplay inputs. */
public class SealGuard {
	public static final String REWARD_TYPE = "nightfall_invade:seal_guard";
	public static final int DURATION_TICKS = 240;
	public static final float HEALTH_THRESHOLD = 0.3f;
	/**
	 * Order matters because level() stops at the first research quest that is missing or not
	 * completed.
	 */
	private static final List<String> RESEARCH = List.of("nightfall_invade:seal_ink", "nightfall_invade:seal_echo",
			"nightfall_invade:seal_memory", "nightfall_invade:seal_dragon", "nightfall_invade:seal_wither");

	private SealGuard() {
	}

	/** Counts the unbroken chain of completed research quests, in order, and maps it to a level. */
	public static int level(QuestProgress progress, List<QuestDefinition> definitions) {
		int completed = 0;
		for (String id : RESEARCH) {
			QuestDefinition quest = definitions.stream().filter(definition -> definition.id().equals(id)).findFirst().orElse(null);
			if (quest == null || progress.status(quest) != QuestProgress.Status.COMPLETED) {
				break;
			}
			completed++;
		}
		// Five completed quests give level 3, four give 2, and one to three give 1. For example,
		// if ink, echo and memory are done but dragon is not, the loop stops at 3 and the result
		// is level 1.
		return completed == RESEARCH.size() ? 3 : completed >= 4 ? 2 : completed >= 1 ? 1 : 0;
	}

	/** Absorption points derived from the level and the player's maximum health. */
	public static float capacity(int level, float maxHealth) {
		// Levels outside 1 to 3 and non-finite health give 0, and negative health counts as 0. At
		// 20 max health, level 1 gives 4 + 8 = 12 points, level 2 gives 6 + 12 = 18, and level 3
		// gives 8 + 16 = 24.
		return level < 1 || level > 3 || !Float.isFinite(maxHealth) ? 0 : Math.max(0, maxHealth) * (level + 1) * 0.1f + (level + 1) * 4;
	}

	public static int cooldownTicks(int level) {
		return switch (level) {
		case 1 -> 2_400;
		case 2 -> 2_100;
		case 3 -> 1_800;
		// Levels outside 1 to 3 have no cooldown. The others are 120, 105 and 90 seconds at 20
		// ticks per second.
		default -> 0;
		};
	}

	public static boolean shouldTrigger(float health, float maxHealth, float damage) {
		// True only when the hit would leave health below 30% of maximum. At 10 of 20 health, 5
		// damage leaves 5, which is under 6, so it triggers; 3 damage leaves 7, so it does not.
		return Float.isFinite(health) && Float.isFinite(maxHealth) && Float.isFinite(damage) && health > 0 && maxHealth > 0 && damage > 0
				&& health - damage < maxHealth * HEALTH_THRESHOLD;
	}

	public static QuestDefinition.Reward reward(int level) {
		if (level < 1 || level > 3) {
			throw new IllegalArgumentException("封印余力等级必须为一至三");
		}
		JsonObject data = new JsonObject();
		data.addProperty("level", level);
		data.addProperty("label", "reward.nightfall_invade.seal_guard." + level);
		// The level selects the stats tooltip key, the same key view() adds to its details for
		// that level.
		return new QuestDefinition.Reward("seal_guard", REWARD_TYPE, data).withItemIcon("nightfall_invade:guide_book")
				.withTooltip("reward.nightfall_invade.seal_guard.requirement",
						"reward.nightfall_invade.seal_guard.stats." + level,
						"reward.nightfall_invade.seal_guard.crossing",
						"reward.nightfall_invade.seal_guard.duration");
	}

	public static QuestRewardType rewardType() {
		return new QuestRewardType() {
			@Override
			public List<AuthoringParameter> editorParameters() {
				return List.of(AuthoringParameter.parameter("level", 1).requiredValue());
			}

			@Override
			public void validate(QuestDefinition.Reward reward) {
				positive(reward.data(), "level", 3);
			}

			@Override
			public void grant(QuestRewardTypes.Context context) {
				// Granting stores nothing, because the level is always recomputed from research
				// progress; this call only expires or resyncs the current shield.
				SealGuardEvents.update(context.player());
			}
		};
	}
}
