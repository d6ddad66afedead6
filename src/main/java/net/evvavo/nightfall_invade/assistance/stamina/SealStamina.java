/*
 * Turns completion of three ordered quests into a stamina bonus. level counts how many of the
 * listed quests are completed in order. capacity and recovery map that level to flat additions on
 * Epic Fight's max-stamina and stamina-regen attributes. update runs at the end of every server
 * player tick and applies those additions through modifier; it uses level 0, which removes both
 * bonuses, whenever available fails. The quest reward built by reward and rewardType reaches the
 * same update when granted, and view reports the level and status for display.
 */
package net.evvavo.nightfall_invade.assistance.stamina;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.assistance.AssistanceView;
import net.evvavo.nightfall_invade.assistance.shield.SealGuardEvents;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.api.authoring.AuthoringParameter;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;
import net.evvavo.shels_quest_book.quest.registry.QuestRewardTypes;
import net.evvavo.shels_quest_book.quest.reward.QuestRewardType;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

@Mod.EventBusSubscriber(modid = "nightfall_invade")
public class SealStamina {

    /**
     * Type id carried by every reward that reward builds; rewardType supplies the behaviour behind
     * it.
     */
    public static final String REWARD_TYPE = "nightfall_invade:seal_stamina";

    /**
     * Fixed ids let modifier find and replace its own modifier on each tick instead of stacking a
     * new one every call.
     */
    private static final UUID MAX_MODIFIER = UUID.fromString("5cdf76d7-8092-4511-990c-bbf6fa01ac53");
    private static final UUID REGEN_MODIFIER = UUID.fromString("b54b14d2-9230-4f81-8991-c4849599322f");
    /**
     * Order matters: level counts only the completed prefix of this list, so the position in it
     * equals the level it grants.
     */
    private static final List<String> TASKS = List.of(
            "nightfall_invade:stamina_supplies",
            "nightfall_invade:stamina_combat",
            "nightfall_invade:stamina_trial"
    );

    private SealStamina() {
    }

    // Levels unlock in order: each task only counts once all previous ones are completed.
    public static int level(QuestProgress progress, List<QuestDefinition> definitions) {
        int level = 0;
        for (String id : TASKS) {
            // Example: if the first and third quests are completed but the second is not, the loop
            // stops at the second and level is 1; a quest id with no matching definition also
            // stops the count.
            QuestDefinition quest = definitions.stream().filter(candidate -> candidate.id().equals(id)).findFirst().orElse(null);
            if (quest == null || progress.status(quest) != QuestProgress.Status.COMPLETED) break;
            level++;
        }
        return level;
    }

    /**
     * Any level outside 1 to 3, including 0, yields 0, which modifier treats as "remove the
     * bonus".
     */
    public static double capacity(int level) {
        return switch (level) {
            case 1 -> 3.0D;
            case 2 -> 6.0D;
            case 3 -> 10.0D;
            default -> 0.0D;
        };
    }

    public static double recovery(int level) {
        return switch (level) {
            case 1 -> 0.15D;
            case 2 -> 0.30D;
            case 3 -> 0.50D;
            default -> 0.0D;
        };
    }

    public static QuestDefinition.Reward reward(int level) {
        // Only levels 1 to 3 are accepted, matching the non-zero cases of capacity and recovery.
        if (level < 1 || level > 3) throw new IllegalArgumentException("耐力辅助等级必须为一至三");
        JsonObject data = new JsonObject();
        data.addProperty("level", level);
        data.addProperty("label", "reward.nightfall_invade.seal_stamina." + level);
        return new QuestDefinition.Reward("seal_stamina", REWARD_TYPE, data)
                .withItemIcon("minecraft:honey_bottle")
                .withTooltip("reward.nightfall_invade.seal_stamina.requirement", "reward.nightfall_invade.seal_stamina.stats." + level);
    }

    public static QuestRewardType rewardType() {
        return new QuestRewardType() {
            @Override public List<AuthoringParameter> editorParameters() {
                return List.of(AuthoringParameter.parameter("level", 1).requiredValue());
            }
            @Override public void validate(QuestDefinition.Reward reward) { positive(reward.data(), "level", 3); }
            // The reward's own level data is not used here; update recomputes the level from
            // current quest progress, so granting only refreshes the modifiers early.
            @Override public void grant(QuestRewardTypes.Context context) { SealStamina.update(context.player()); }
        };
    }

    private static boolean available(ServerPlayer player) {
        // The bonus is active only while all three checks pass, the last being that
        // SealGuardEvents.carriesBook holds for the player.
        return player.m_6084_() && !player.m_5833_() && SealGuardEvents.carriesBook(player);
    }

    public static void update(ServerPlayer player) {
        if (player.m_213877_()) return;
        // When available fails, level is forced to 0, so both modifiers are removed while the
        // quest progress stays intact.
        int level = available(player) ? level(QuestApi.progress(player), QuestApi.quests()) : 0;
        // Only the max-stamina result drives the clamp below; the regen result is ignored because
        // changing regen cannot leave stamina above its maximum.
        boolean changed = modifier(player.m_21051_(EpicFightAttributes.MAX_STAMINA.get()), MAX_MODIFIER, capacity(level));
        modifier(player.m_21051_(EpicFightAttributes.STAMINA_REGEN.get()), REGEN_MODIFIER, recovery(level));
        if (changed) {
            // Clamp current stamina when the maximum shrinks.
            ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
            if (patch != null && patch.getStamina() > patch.getMaxStamina()) patch.setStamina(patch.getMaxStamina());
        }
    }

    // Returns true when the modifier on the attribute actually changed.
    private static boolean modifier(AttributeInstance attribute, UUID id, double amount) {
        if (attribute == null) return false;
        AttributeModifier previous = attribute.m_22111_(id);
        // Example: an existing 3.0 modifier and a requested 3.0 returns false without touching the
        // attribute, so the per-tick calls cost nothing once settled; exact double comparison
        // holds because amounts come from fixed constants.
        if (previous == null && amount == 0.0D || previous != null && previous.m_22218_() == amount) return false;
        // The old modifier is removed before a new one with the same id is added, since the
        // attribute holds at most one modifier per id.
        if (previous != null) attribute.m_22120_(id);
        // With amount 0 the old modifier stays removed and true is still returned, because removal
        // counts as a change and can trigger the clamp.
        if (amount > 0.0D) {
            attribute.m_22118_(new AttributeModifier(id, "nightfall_invade:seal_stamina", amount, AttributeModifier.Operation.ADDITION));
        }
        return true;
    }

    public static AssistanceView view(ServerPlayer player) {
        // The level is computed without checking available, so a player who completed two quests
        // but lacks the book sees level 2 with status "book_missing".
        int level = level(QuestApi.progress(player), QuestApi.quests());
        String status = level == 0 ? "locked" : available(player) ? "active" : "book_missing";
        return new AssistanceView(
                "nightfall_invade:seal_stamina",
                Component.m_237115_("assistance.nightfall_invade.seal_stamina.title"),
                Component.m_237115_("assistance.nightfall_invade.seal_stamina.description"),
                new ItemStack(Items.f_42787_),
                level, 3,
                Component.m_237115_("assistance.nightfall_invade.seal_stamina.status." + status),
                level == 0 ? List.of(Component.m_237115_("reward.nightfall_invade.seal_stamina.requirement"))
                        : List.of(Component.m_237115_("reward.nightfall_invade.seal_stamina.requirement"), Component.m_237115_("reward.nightfall_invade.seal_stamina.stats." + level)),
                List.of(
                        Component.m_237115_("assistance.nightfall_invade.seal_stamina.unlock.1"),
                        Component.m_237115_("assistance.nightfall_invade.seal_stamina.unlock.2"),
                        Component.m_237115_("assistance.nightfall_invade.seal_stamina.unlock.3")
                ),
                0, 0
        );
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only the END phase for server-side players is handled, so each server player is updated
        // once per tick.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            update(player);
        }
    }
}
