/*
 * Wires the mod's content into the quest book through three static handlers on the mod event bus,
 * one per registration event. Two handlers add boss encyclopedia entries and two dialogue action
 * types. registerContent sets the notification icon, then adds categories, reward types with their
 * assistance views, the quests from NFIQuestContent, acceptance rules and dialogues, in that
 * order. Reward types and assistance views share the same id strings.
 */
package net.evvavo.nightfall_invade.registration;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.assistance.AssistanceRegistry;
import net.evvavo.nightfall_invade.assistance.shield.SealGuard;
import net.evvavo.nightfall_invade.assistance.shield.SealGuardEvents;
import net.evvavo.nightfall_invade.assistance.stamina.SealStamina;
import net.evvavo.nightfall_invade.dialogue.ChaosBookActions;
import net.evvavo.nightfall_invade.dialogue.ChaosBookDialogue;
import net.evvavo.nightfall_invade.dialogue.bosses.AureonDialogue;
import net.evvavo.nightfall_invade.dialogue.bosses.ScarletHunterDialogue;
import net.evvavo.nightfall_invade.dialogue.seal.SealResearchDialogue;
import net.evvavo.nightfall_invade.encyclopedia.BossEncyclopedia;
import net.evvavo.nightfall_invade.quest.NFIQuestCategories;
import net.evvavo.nightfall_invade.quest.NFIQuestContent;
import net.evvavo.nightfall_invade.quest.daily.DailySealTasks;
import net.evvavo.shels_quest_book.api.event.DialogueActionRegistrationEvent;
import net.evvavo.shels_quest_book.api.event.EncyclopediaRegistrationEvent;
import net.evvavo.shels_quest_book.api.event.QuestRegistrationEvent;
import net.evvavo.shels_quest_book.quest.definition.Quest;

/**
 * Quest Book assembly for the mod.
 *
 * <p>Quest IDs, category IDs, dialogue IDs, reward IDs, and action IDs are mod-owned
 * resource-location strings.</p>
 */
@Mod.EventBusSubscriber(modid = "nightfall_invade", bus = Mod.EventBusSubscriber.Bus.MOD)
public class QuestBookRegistrations {
    /**
     * Parsed once when the class loads and used only as the icon for the nightfall_invade
     * namespace in registerContent.
     */
    private static final ResourceLocation NOTIFICATION_ICON =
            ResourceLocation.parse("nightfall_invade:guide_book");

    private QuestBookRegistrations() {}

    @SubscribeEvent
    public static void registerEncyclopedia(EncyclopediaRegistrationEvent event) {
        event.register(BossEncyclopedia.WATCHER);
        event.register(BossEncyclopedia.HUNTER);
        event.register(BossEncyclopedia.AUREON);
    }

    @SubscribeEvent
    public static void registerActions(DialogueActionRegistrationEvent event) {
        // Each action type gets an id, a default instance and a factory; the factory calls
        // config.fields() but ignores what it returns, so every configured use yields a new
        // default instance.
        event.registerActionType(
                "nightfall_invade:read_assistance",
                new ChaosBookActions.ReadAssistance(),
                config -> { config.fields(); return new ChaosBookActions.ReadAssistance(); });

        event.registerActionType(
                "nightfall_invade:read_seal_memory",
                new ChaosBookActions.ReadMemory(),
                config -> { config.fields(); return new ChaosBookActions.ReadMemory(); });
    }

    @SubscribeEvent
    public static void registerContent(QuestRegistrationEvent event) {
        event.setNotificationIcon("nightfall_invade", NOTIFICATION_ICON);
        NFIQuestCategories.ALL.forEach(event::registerQuestCategory);
        event.registerRewardType("nightfall_invade:seal_guard", SealGuard.rewardType());
        event.registerRewardType("nightfall_invade:seal_stamina", SealStamina.rewardType());
        // Keyed by the same ids as the reward types above, pairing each reward with its view
        // method.
        AssistanceRegistry.register("nightfall_invade:seal_guard", SealGuardEvents::view);
        AssistanceRegistry.register("nightfall_invade:seal_stamina", SealStamina::view);
        NFIQuestContent.ALL.forEach(event::registerQuest);
        // This rule ignores the quest argument and passes only when SealGuardEvents.carriesBook
        // returns true for the player.
        event.registerAcceptanceRule("nightfall_invade:chaos_book",
                (player, quest) -> SealGuardEvents.carriesBook(player));

        // Side quests are accepted only when the daily task rules allow it.
        for (Quest side : NFIQuestContent.SIDE) {
            // Keyed by the id read from each side quest's definition, with
            // DailySealTasks.canAccept taking the same player-and-quest arguments as the lambda
            // above.
            event.registerAcceptanceRule(side.definition().id(), DailySealTasks::canAccept);
        }

        // Only this dialogue passes a translation key and a factory reference; the other three
        // pass values built once, here, during registration.
        event.registerDialogue("nightfall_invade:chaos_book", "item.nightfall_invade.guide_book",
                ChaosBookDialogue::create);
        event.registerDialogue("nightfall_invade:seal_memory_reading",
                SealResearchDialogue.memoryDialogue());
        event.registerDialogue("nightfall_invade:aureon_talk", AureonDialogue.register());
        event.registerDialogue("nightfall_invade:scarlet_talk", ScarletHunterDialogue.register());
    }
}
