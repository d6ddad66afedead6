/*
 * Drives the guide book's dialogues, quests and boss encyclopedia end to end on an example host,
 * checking quest statuses, dialogue nodes, inventory counts and unlocks after each simulated
 * action. Small static helpers wrap QuestApi and DialogueManager lookups so each test reads as a
 * series of player actions: use the book, step or pick choices, close, tick. Each test builds its
 * own ExampleHost, so no state is shared between them. Several tests call introduce first, because
 * side quests such as seal_ink are refused until the introduction flag is set, while main quests
 * like watcher are not.
 */
package net.evvavo.nightfall_invade.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.List;

import example.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ForgeEventFactory;
import net.evvavo.nightfall_invade.assets.NFISkills;
import net.evvavo.nightfall_invade.assistance.shield.SealGuard;
import net.evvavo.nightfall_invade.assistance.stamina.SealStamina;
import net.evvavo.nightfall_invade.encyclopedia.BossEncyclopedia;
import net.evvavo.nightfall_invade.event.forge.GuideBookEvents;
import net.evvavo.nightfall_invade.item.NFIItems;
import net.evvavo.nightfall_invade.quest.daily.DailySealTasks;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.client.dialogue.screen.DialogueScreen;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;
import net.evvavo.shels_quest_book.encyclopedia.runtime.EncyclopediaManager;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress.Status;
import net.evvavo.shels_quest_book.quest.registry.QuestRegistry;
import net.evvavo.shels_quest_book.quest.registry.QuestRewardTypes;
import org.junit.jupiter.api.Test;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.item.SkillBookItem;

/** Jobs 2-11: the guide book, its dialogues, quests and encyclopedia, driven on the example host. */
class QuestBookJobsTest {
    /**
     * Flag set by the third step of the introduction dialogue; job6 shows side quests are refused
     * while it is unset.
     */
    static final String INTRODUCED = "nightfall_invade:guide_introduced";

    /**
     * Resolves the id to its registered definition and asks the player's progress for that
     * definition's status, so ids must carry the namespace, e.g. nightfall_invade:watcher.
     */
    static Status status(ServerPlayer player, String id) {
        return QuestApi.progress(player).status(QuestApi.definition(id));
    }

    static int count(ServerPlayer player, Item item) {
        // Filters the inventory's stacks by item identity and sums m_41613_ over the matches, so
        // an item spread over several stacks adds up; no match gives 0.
        return player.m_150109_().items.stream().filter(stack -> stack.m_41720_() == item).mapToInt(ItemStack::m_41613_).sum();
    }

    static void give(ServerPlayer player, String item, int count) {
        // Resolves the item id through QuestRewardTypes.item and passes one new stack of that
        // count to the inventory; callers tick once afterwards so item objectives see it.
        player.m_150109_().m_36054_(new ItemStack(QuestRewardTypes.item(item), count));
    }

    /** Uses the held guide book, as a right click does. */
    static void useBook(ExampleHost host, ServerPlayer player) {
        // Acts on whatever stack is in the main hand, so the caller must be holding the guide book
        // there.
        player.m_21120_(InteractionHand.MAIN_HAND).m_41682_(host.level, player, InteractionHand.MAIN_HAND);
    }

    static String node(ServerPlayer player) {
        // Throws NullPointerException when no session is open, since session returns null once a
        // dialogue ends; call it only mid-dialogue.
        return DialogueManager.session(player).node();
    }

    /** Clicks the choice whose text key ends with suffix. */
    static void pick(ServerPlayer player, String suffix) {
        // Choice strings render as their translation keys in this environment, as job5's choice
        // list shows, so suffixes such as option.accept identify a choice.
        List<Component> choices = DialogueManager.session(player).choices();
        for (int i = 0; i < choices.size(); i++) {
            // The first choice whose text ends with the suffix wins, so a suffix shared by two
            // choices selects the earlier one.
            if (choices.get(i).getString().endsWith(suffix)) {
                // choose returns false for a refused choice, as the closed astelia topic does in
                // job4; the suffix becomes the failure message.
                assertTrue(DialogueManager.choose(player, i), suffix);
                return;
            }
        }
        // Lists the offered choice strings so a renamed key shows what was available instead.
        fail("No choice " + suffix + " in " + choices.stream().map(Component::getString).toList());
    }

    static void next(ServerPlayer player, int times) {
        // Always takes index 0 and asserts each step is accepted; times of 0 does nothing.
        for (int i = 0; i < times; i++) assertTrue(DialogueManager.choose(player, 0));
    }

    /** Walks the guide's introduction up to the choice that sets guide_introduced, then closes. */
    static void introduce(ExampleHost host, ServerPlayer player) {
        useBook(host, player);
        // Exactly three steps are needed: job4 shows the flag still unset after two and set after
        // the third.
        next(player, 3);
        // Closing ends the session so the next useBook opens a fresh talk at the post-introduction
        // menu.
        DialogueManager.close(player);
    }

    /** Arranges finished quests (by path) without playing them. */
    static void complete(ServerPlayer player, String... ids) {
        // Sets COMPLETED directly, skipping acceptance rules and rewards, so prerequisites can be
        // arranged in one call; a path like seal_ink becomes nightfall_invade:seal_ink.
        for (String id : ids) QuestApi.progress(player).setStatus(QuestApi.definition("nightfall_invade:" + id), Status.COMPLETED);
    }

    static String key(Component line) {
        // Reads the translation key through a cast, so a line that is not a MutableComponent
        // throws ClassCastException.
        return ((MutableComponent) line).getKey();
    }

    @Test
    void job2FirstJoinGivesTheGuideBookOnce() {
        ExampleHost host = new ExampleHost("Newcomer");
        Item book = NFIItems.GUIDE_BOOK.get();
        // The host's player already holds one book right after construction, before any login
        // event is fired here.
        assertEquals(1, count(host.player, book));
        ForgeEventFactory.firePlayerLoggedIn(host.player);
        // A second login event for the same player must leave the count at one.
        assertEquals(1, count(host.player, book));
        // Back from saved data (the stand-in keeps no inventory there): the mark alone keeps a second book away.
        ServerPlayer back = host.login("Newcomer", host.player.m_20240_(new CompoundTag()));
        assertEquals(0, count(back, book));

        // Rule off: no book, but the player is marked, so turning the rule on later gives none.
        host.level.m_46469_().m_46170_(GuideBookEvents.GIVE_CHAOS_BOOK).m_46246_(false, host.server);
        ServerPlayer late = host.server.addPlayer("Latecomer");
        // addPlayer does not give the book by itself in this test; the explicit login event is
        // what runs the handout check.
        ForgeEventFactory.firePlayerLoggedIn(late);
        assertEquals(0, count(late, book));
        host.level.m_46469_().m_46170_(GuideBookEvents.GIVE_CHAOS_BOOK).m_46246_(true, host.server);
        ForgeEventFactory.firePlayerLoggedIn(late);
        assertEquals(0, count(late, book));
    }

    @Test
    void job3TheAdvancementAcceptsTheChaosBookQuestAndTalkingCompletesIt() {
        // Fails early with a clear cause if the advancement JSON is not on the test classpath.
        assertNotNull(getClass().getClassLoader().getResource("data/nightfall_invade/advancements/obtain_chaos_book.json"));
        ExampleHost host = new ExampleHost("Finder");
        ServerPlayer player = host.player;
        host.award(player, "minecraft:story/mine_stone");
        // After an unrelated advancement the quest is only AVAILABLE; acceptance waits for the
        // custom advancement.
        assertEquals(Status.AVAILABLE, status(player, "nightfall_invade:chaos_book"));
        host.award(player, "nightfall_invade:obtain_chaos_book");
        assertEquals(Status.ACTIVE, status(player, "nightfall_invade:chaos_book"));
        useBook(host, player);
        // Opening and closing the book's dialogue without picking anything is enough to complete
        // the quest.
        DialogueManager.close(player);
        assertEquals(Status.COMPLETED, status(player, "nightfall_invade:chaos_book"));

        // Without the book the acceptance rule refuses.
        ServerPlayer empty = host.server.addPlayer("Empty-handed");
        // The login event gives this player the book, which the next line takes out of the main
        // hand before the award.
        ForgeEventFactory.firePlayerLoggedIn(empty);
        empty.m_21120_(InteractionHand.MAIN_HAND).m_41774_(1);
        host.award(empty, "nightfall_invade:obtain_chaos_book");
        assertEquals(Status.AVAILABLE, status(empty, "nightfall_invade:chaos_book"));
    }

    @Test
    void job4TalkingToTheGuide() {
        ExampleHost host = new ExampleHost("Listener");
        ServerPlayer player = host.player;
        useBook(host, player);
        // With no progress yet, the book opens the chaos_book dialogue at node first and the
        // client shows a DialogueScreen.
        assertEquals("nightfall_invade:chaos_book", DialogueManager.session(player).dialogueId());
        assertEquals("first", node(player));
        assertInstanceOf(DialogueScreen.class, Minecraft.m_91087_().f_91080_);
        next(player, 2);
        assertFalse(QuestApi.progress(player).flag(INTRODUCED));
        // The third step sets the flag, which is why introduce takes exactly three steps.
        next(player, 1);
        assertTrue(QuestApi.progress(player).flag(INTRODUCED));
        next(player, 1);
        // The fourth step lands on return, where the travel choice is offered.
        assertEquals("return", node(player));
        pick(player, "option.travel");
        next(player, 1);
        // Travel plus one more step ends the session, clears the client screen and leaves watcher
        // ACTIVE.
        assertNull(DialogueManager.session(player));
        assertNull(Minecraft.m_91087_().f_91080_);
        assertEquals(Status.ACTIVE, status(player, "nightfall_invade:watcher"));

        // The watcher falls; hurt, the player is greeted accordingly and reports.
        QuestApi.setObjectiveProgress(player, "nightfall_invade:watcher", "watcher", 1);
        assertEquals(Status.READY, status(player, "nightfall_invade:watcher"));
        // Health 5 is what the hurt greeting variant below is keyed on.
        player.m_21153_(5.0F);
        useBook(host, player);
        assertEquals("start", node(player));
        // The greeting variant follows the stored book_greeting value: 0, also the default when
        // unset, expects _a, anything else _b.
        String variant = QuestApi.progress(player).value("nightfall_invade:book_greeting", 0L) == 0L ? "_a" : "_b";
        Component greeting = DialogueManager.session(player).lines().get(0);
        assertEquals("dialogue.nightfall_invade.guide.story.greeting.hurt" + variant + ".1", key(greeting));
        // The greeting's first format argument must be the same object as player.m_7755_().
        assertEquals(player.m_7755_(), ((MutableComponent) greeting).getArgs()[0]);
        // Reporting completes watcher inside the talk and moves the session to after_watcher.
        pick(player, "option.report_watcher");
        assertEquals(Status.COMPLETED, status(player, "nightfall_invade:watcher"));
        assertEquals("after_watcher", node(player));

        // In the same talk the fragments accept both keepers; then the keepers menu follows,
        // whose third topic is shown but closed.
        pick(player, "option.fragments");
        assertEquals(Status.ACTIVE, status(player, "nightfall_invade:hunter"));
        assertEquals(Status.ACTIVE, status(player, "nightfall_invade:aureon"));
        DialogueManager.close(player);
        useBook(host, player);
        pick(player, "option.keepers");
        // Keeps only the last dotted segment of each key, e.g. dialogue...option.hunter becomes
        // hunter, so the order of topics is compared.
        assertEquals(List.of("hunter", "aureon", "astelia", "back"), DialogueManager.session(player).choices().stream()
                .map(choice -> choice.getString().substring(choice.getString().lastIndexOf('.') + 1)).toList());
        // Index 2 is astelia: shown but refused, and the session stays usable, as the following
        // pick shows.
        assertFalse(DialogueManager.choose(player, 2));
        pick(player, "option.hunter");
        assertEquals("hunter", node(player));
    }

    @Test
    void job5SealResearchMenu() {
        ExampleHost host = new ExampleHost("Researcher");
        ServerPlayer player = host.player;
        // seal_ink is a side quest, so the introduction must come first or the offer would be
        // refused.
        introduce(host, player);
        useBook(host, player);
        pick(player, "seal.option.seal");
        assertEquals("seal_intro", node(player));
        // The seal_intro node offers the first research quest by its title key.
        pick(player, "quest.nightfall_invade.seal_ink.title");
        assertEquals("quest.nightfall_invade.seal_ink.dialogue.offer", key(DialogueManager.session(player).lines().get(0)));
        pick(player, "option.accept");
        assertEquals(Status.ACTIVE, status(player, "nightfall_invade:seal_ink"));
        assertEquals("quest.nightfall_invade.seal_ink.dialogue.active", key(DialogueManager.session(player).lines().get(0)));
        DialogueManager.close(player);

        // Required items: 8 ink sacs, 16 lapis and 4 gold; the following tick lets the objective
        // see them and mark READY.
        give(player, "minecraft:ink_sac", 8);
        give(player, "minecraft:lapis_lazuli", 16);
        give(player, "minecraft:gold_ingot", 4);
        host.tick(1);
        assertEquals(Status.READY, status(player, "nightfall_invade:seal_ink"));
        useBook(host, player);
        pick(player, "seal.option.seal");
        // Once the quest is READY, the same seal choice opens node seal instead of seal_intro.
        assertEquals("seal", node(player));
        pick(player, "quest.nightfall_invade.seal_ink.title");
        pick(player, "option.confirm");
        assertEquals(Status.COMPLETED, status(player, "nightfall_invade:seal_ink"));
        // Confirming consumes the submitted ink sacs down to 0 and pays 6 bread, with the player's
        // f_36079_ reaching 30.
        assertEquals(0, count(player, QuestRewardTypes.item("minecraft:ink_sac")));
        assertEquals(6, count(player, QuestRewardTypes.item("minecraft:bread")));
        assertEquals(30, player.f_36079_);
        // SealGuard's level is computed from progress over all quests; one finished research gives
        // level 1.
        assertEquals(1, SealGuard.level(QuestApi.progress(player), QuestApi.quests()));
        DialogueManager.close(player);

        // Next: the following research quest, today's dailies (one page) and the stamina chain.
        useBook(host, player);
        pick(player, "seal.option.seal");
        // After completion the menu offers, in order, the next research, dailies, stamina and
        // back.
        assertEquals(List.of("quest.nightfall_invade.seal_echo.title", "dialogue.nightfall_invade.seal.option.daily",
                        "dialogue.nightfall_invade.seal.option.stamina", "dialogue.nightfall_invade.seal.option.back"),
                DialogueManager.session(player).choices().stream().map(Component::getString).toList());
        pick(player, "option.daily");
        List<String> today = DailySealTasks.offered(player);
        // Two dailies are offered today, and the page shows three choices for them.
        assertEquals(2, today.size());
        assertEquals(3, DialogueManager.session(player).choices().size());
        // Uses the second daily's title key as the pick suffix.
        pick(player, QuestApi.definition(today.get(1)).textKey("title"));
        pick(player, "option.accept");
        assertEquals("seal_daily_0", node(player));
        assertEquals(Status.ACTIVE, status(player, today.get(1)));
        // Back returns to the seal menu, from which the stamina chain is chosen and accepted.
        pick(player, "option.back");
        pick(player, "option.stamina");
        pick(player, "option.accept");
        assertEquals(Status.ACTIVE, status(player, "nightfall_invade:stamina_supplies"));
    }

    @Test
    void job6QuestsCategoriesAndRulesAreRegistered() {
        ExampleHost host = new ExampleHost("Registrar");
        ServerPlayer player = host.player;
        // Category keys are compared as an ordered list, so the registry's iteration order is part
        // of the contract.
        assertEquals(List.of("nightfall_invade:main", "nightfall_invade:seal_research", "nightfall_invade:stamina_research",
                "nightfall_invade:daily_research"), QuestRegistry.CATEGORIES.keySet()
                .stream().map(ResourceLocation::toString).toList());
        assertEquals(18, QuestApi.quests().size());
        // A side quest waits for guide_introduced; main quests need no introduction.
        assertFalse(QuestApi.accept(player, "nightfall_invade:seal_ink"));
        assertTrue(QuestApi.accept(player, "nightfall_invade:watcher"));
        introduce(host, player);
        assertTrue(QuestApi.accept(player, "nightfall_invade:seal_ink"));
    }

    @Test
    void job7ReadingTheSealMemoryFillsItsObjective() {
        ExampleHost host = new ExampleHost("Reader");
        ServerPlayer player = host.player;
        introduce(host, player);
        // Marks both earlier research quests done so seal_memory is the one offered.
        complete(player, "seal_ink", "seal_echo");
        useBook(host, player);
        pick(player, "seal.option.seal");
        pick(player, "quest.nightfall_invade.seal_memory.title");
        // Accepting rebuilds the topic for the new phase, which offers the reading in the same talk.
        pick(player, "option.accept");
        assertEquals(Status.ACTIVE, status(player, "nightfall_invade:seal_memory"));
        pick(player, "option.read");
        assertEquals("nightfall_invade:seal_memory_reading", DialogueManager.session(player).dialogueId());
        // The reading dialogue has four lines and the reading objective stays 0 until a choice is
        // made.
        assertEquals(4, DialogueManager.session(player).lines().size());
        assertEquals(0, QuestApi.progress(player).objective(QuestApi.definition("nightfall_invade:seal_memory"), "reading"));
        pick(player, "option.remember");
        // Picking remember ends the session and only then fills the objective to 1.
        assertNull(DialogueManager.session(player));
        assertEquals(1, QuestApi.progress(player).objective(QuestApi.definition("nightfall_invade:seal_memory"), "reading"));
    }

    @Test
    void job8TheLastPlayerToHitTheDragonIsCredited() {
        ExampleHost host = new ExampleHost("Slayer");
        ServerPlayer first = host.player;
        ServerPlayer last = host.server.addPlayer("Finisher");
        // The second player needs its own login event before its introduction is played below.
        ForgeEventFactory.firePlayerLoggedIn(last);
        for (ServerPlayer player : List.of(first, last)) {
            introduce(host, player);
            complete(player, "seal_ink", "seal_echo", "seal_memory");
            assertTrue(QuestApi.accept(player, "nightfall_invade:seal_dragon"));
        }
        LivingEntity living = (LivingEntity) host.summon("minecraft:ender_dragon", 0, host.level.floorY + 10, 0);
        // Each player hits once, with 11 ticks after each hit before the next step.
        living.m_6469_(host.level.m_269111_().m_269333_(first), 10.0F);
        host.tick(11);
        living.m_6469_(host.level.m_269111_().m_269333_(last), 10.0F);
        host.tick(11);
        // Finished off by no player: the kill counts for nobody, the credit goes to the last hitter.
        living.m_6469_(host.level.m_269111_().m_269548_(), 1000.0F);
        // Checked before and after one tick: credit is applied on the next tick, not inside the
        // damage call itself.
        assertEquals(Status.ACTIVE, status(last, "nightfall_invade:seal_dragon"));
        host.tick(1);
        assertEquals(Status.READY, status(last, "nightfall_invade:seal_dragon"));
        // The earlier hitter stays ACTIVE, so only the last player to hit is credited.
        assertEquals(Status.ACTIVE, status(first, "nightfall_invade:seal_dragon"));
    }

    @Test
    void job9AdminViewNeedsPermissionTwo() {
        ExampleHost host = new ExampleHost("Moderator");
        host.player.setPermissionLevel(1);
        // run returns a string starting with Error when refused and Ran plus the command when it
        // succeeds.
        assertTrue(host.run("nfiquests admin").startsWith("Error"));
        assertFalse(QuestApi.isAdminViewOpen(host.player));
        host.player.setPermissionLevel(2);
        assertEquals("Ran nfiquests admin", host.run("nfiquests admin"));
        assertTrue(QuestApi.isAdminViewOpen(host.player));
    }

    @Test
    void job10SavesAreMigratedOnLoginAndFromTheOldCapability() {
        ExampleHost host = new ExampleHost("Host");
        // Old data sits in the capability tag under nightfall_invade:quests, with bare quest paths
        // as keys.
        CompoundTag legacy = new CompoundTag();
        legacy.m_128359_("watcher", "COMPLETED");
        legacy.m_128359_("fragments", "READY");
        CompoundTag caps = new CompoundTag();
        caps.m_128365_("nightfall_invade:quests", legacy);
        CompoundTag current = new CompoundTag();
        // Current-format data goes under QuestApi.DATA_KEY in ForgeData; the $-prefixed key holds
        // an old daily finish day of 0.
        current.m_128359_("$nightfall_invade:seal_daily_finished/daily_ash", "0");
        current.m_128359_("nightfall_invade:aureon", "READY");
        current.m_128359_("nightfall_invade:aureon#fragment", "1");
        CompoundTag forgeData = new CompoundTag();
        forgeData.m_128365_(QuestApi.DATA_KEY, current);
        CompoundTag saved = new CompoundTag();
        saved.m_128365_("ForgeCaps", caps);
        saved.m_128365_("ForgeData", forgeData);

        ServerPlayer veteran = host.login("Veteran", saved);
        QuestProgress progress = QuestApi.progress(veteran);
        // The migrated veteran counts as introduced without playing the introduction.
        assertTrue(progress.flag(INTRODUCED));
        assertEquals(Status.COMPLETED, status(veteran, "nightfall_invade:watcher"));
        // The keeper READY from the old fragments quest goes back to ACTIVE with its kill counted (its
        // fragment is still to find); the one READY with a fragment count gets no kill for free.
        assertEquals(Status.ACTIVE, status(veteran, "nightfall_invade:hunter"));
        assertEquals(1, progress.objective(QuestApi.definition("nightfall_invade:hunter"), "hunter"));
        assertEquals(Status.ACTIVE, status(veteran, "nightfall_invade:aureon"));
        assertEquals(0, progress.objective(QuestApi.definition("nightfall_invade:aureon"), "aureon"));
        // The old daily finish day becomes a completion on that day.
        assertEquals(Status.COMPLETED, status(veteran, "nightfall_invade:daily_ash"));
        // After migration the old finish-day entry is gone, so the lookup returns the supplied
        // default of -1.
        assertEquals(-1L, progress.value("nightfall_invade:seal_daily_finished/daily_ash", -1L));

        // Saved and loaded again, the progress stays and the old data is not read twice.
        ServerPlayer again = host.login("Veteran", veteran.m_20240_(new CompoundTag()));
        // Equal save output after a second login shows migration runs once and keeps the result
        // unchanged.
        assertEquals(progress.save(), QuestApi.progress(again).save());
    }

    @Test
    void job11BossEntriesUnlockAfterTheBossDialogueCloses() {
        ExampleHost host = new ExampleHost("Scholar");
        ServerPlayer player = host.player;
        assertEquals(List.of(BossEncyclopedia.WATCHER.id(), BossEncyclopedia.HUNTER.id(), BossEncyclopedia.AUREON.id()),
                List.copyOf(EncyclopediaManager.ENTRIES.keySet()));
        introduce(host, player);
        assertTrue(QuestApi.accept(player, "nightfall_invade:watcher"));
        useBook(host, player);
        pick(player, "option.watcher");
        next(player, 1);
        assertEquals("watcher_finish", node(player));
        // Reaching the finish node alone does not unlock the entry.
        assertFalse(EncyclopediaManager.isUnlocked(player, BossEncyclopedia.WATCHER.id()));
        pick(player, "option.leave");
        assertNull(DialogueManager.session(player));
        // Leaving closes the session and unlocks only the watcher entry.
        assertTrue(EncyclopediaManager.isUnlocked(player, BossEncyclopedia.WATCHER.id()));
        assertFalse(EncyclopediaManager.isUnlocked(player, BossEncyclopedia.AUREON.id()));

        complete(player, "watcher");
        assertTrue(QuestApi.accept(player, "nightfall_invade:hunter"));
        assertTrue(QuestApi.accept(player, "nightfall_invade:aureon"));
        useBook(host, player);
        pick(player, "option.keepers");
        pick(player, "option.aureon");
        next(player, 1);
        pick(player, "option.leave");
        assertTrue(EncyclopediaManager.isUnlocked(player, BossEncyclopedia.AUREON.id()));
        // Hunter stays locked because its dialogue was never opened.
        assertFalse(EncyclopediaManager.isUnlocked(player, BossEncyclopedia.HUNTER.id()));
    }

    // ---- rules the jobs rest on

    @Test
    void dailiesAreTodaysPicksOnlyPayARandomBonusAndRepeatByGameDay() {
        ExampleHost host = new ExampleHost("Laborer");
        ServerPlayer player = host.player;
        introduce(host, player);
        complete(player, "seal_ink");
        String ash = "nightfall_invade:daily_ash", redstone = "nightfall_invade:daily_redstone";
        // On the host's starting day the picks are ash and redstone, in that order.
        assertEquals(List.of(ash, redstone), DailySealTasks.selected(player));
        // daily_bone is not among today's picks, so accepting it is refused.
        assertFalse(QuestApi.accept(player, "nightfall_invade:daily_bone"));
        assertTrue(QuestApi.accept(player, redstone));
        give(player, "minecraft:redstone", 16);
        give(player, "minecraft:copper_ingot", 6);
        host.tick(1);
        // 16 redstone and 6 copper complete the daily on the next tick with no confirm step,
        // consuming the redstone.
        assertEquals(Status.COMPLETED, status(player, redstone));
        assertEquals(0, count(player, QuestRewardTypes.item("minecraft:redstone")));
        assertEquals(4, count(player, QuestRewardTypes.item("minecraft:cooked_chicken")));
        // One draw from the common pool besides the fixed rewards (a gold draw joins the gold stack).
        long others = player.m_150109_().items.stream().filter(stack -> !stack.m_41619_()).count();
        assertTrue(others == 4 || count(player, QuestRewardTypes.item("minecraft:gold_ingot")) == 7);

        // The page stays open while the days turn: on day 3 ash is no pick, so its offer is refused
        // and the node stays; redstone, picked again, opens again.
        useBook(host, player);
        pick(player, "seal.option.seal");
        pick(player, "option.daily");
        pick(player, QuestApi.definition(ash).textKey("title"));
        // 3 times 24000 ticks per day gives 72000, so the game day becomes 3 while the ash offer
        // node is still open.
        host.level.m_8615_(3 * 24000L);
        assertEquals(List.of(redstone, "nightfall_invade:daily_ender"), DailySealTasks.selected(player));
        assertFalse(DialogueManager.choose(player, 0));
        assertEquals("seal_task_nightfall_invade/daily_ash", node(player));
        assertEquals(Status.AVAILABLE, status(player, ash));
        assertTrue(QuestApi.accept(player, redstone));
        // Redstone restarts with its objective at 0, so a repeated daily keeps no old progress.
        assertEquals(0, QuestApi.progress(player).objective(QuestApi.definition(redstone), "redstone"));
    }

    @Test
    void objectivesCountKillsAndItems() {
        ExampleHost host = new ExampleHost("Hunter");
        ServerPlayer player = host.player;
        introduce(host, player);
        complete(player, "seal_ink", "seal_echo", "seal_memory");
        assertTrue(QuestApi.accept(player, "nightfall_invade:seal_dragon"));
        ((LivingEntity) host.summon("minecraft:ender_dragon", 0, host.level.floorY + 10, 0)).m_6469_(host.level.m_269111_().m_269333_(player), 1000.0F);
        // A player-dealt killing blow makes the quest READY at once, with no tick needed, unlike
        // job8's kill from no player.
        assertEquals(Status.READY, status(player, "nightfall_invade:seal_dragon"));

        // Submitted items must stay in the inventory until the confirm; collected ones stay counted.
        complete(player, "seal_dragon");
        assertTrue(QuestApi.accept(player, "nightfall_invade:seal_wither"));
        give(player, "minecraft:nether_star", 1);
        host.tick(1);
        player.m_150109_().items.stream().filter(stack -> stack.m_41720_() == QuestRewardTypes.item("minecraft:nether_star"))
                .forEach(stack -> stack.m_41774_(1));
        host.tick(1);
        // After the star is collected and then removed, the objective still reads 1.
        assertEquals(1, QuestApi.progress(player).objective(QuestApi.definition("nightfall_invade:seal_wither"), "nether_star"));
        assertTrue(QuestApi.accept(player, "nightfall_invade:stamina_supplies"));
        give(player, "minecraft:honey_bottle", 4);
        give(player, "minecraft:sugar", 16);
        give(player, "minecraft:wheat", 16);
        host.tick(1);
        assertEquals(Status.READY, status(player, "nightfall_invade:stamina_supplies"));
        player.m_150109_().items.stream().filter(stack -> stack.m_41720_() == QuestRewardTypes.item("minecraft:wheat"))
                .forEach(stack -> stack.m_41774_(1));
        host.tick(1);
        // Removing one of the 16 wheat drops the quest from READY back to ACTIVE, and confirm is
        // refused.
        assertEquals(Status.ACTIVE, status(player, "nightfall_invade:stamina_supplies"));
        assertFalse(QuestApi.confirm(player, "nightfall_invade:stamina_supplies"));
        give(player, "minecraft:wheat", 1);
        host.tick(1);
        // With the wheat restored, confirm succeeds, consumes all wheat and raises SealStamina to
        // level 1.
        assertTrue(QuestApi.confirm(player, "nightfall_invade:stamina_supplies"));
        assertEquals(0, count(player, QuestRewardTypes.item("minecraft:wheat")));
        assertEquals(1, SealStamina.level(QuestApi.progress(player), QuestApi.quests()));
    }

    @Test
    void keepersPaySkillBooks() {
        ExampleHost host = new ExampleHost("Disciple");
        ServerPlayer player = host.player;
        // hunter is a main quest, so completing watcher is enough; no introduction is played here.
        complete(player, "watcher");
        assertTrue(QuestApi.accept(player, "nightfall_invade:hunter"));
        // The player fells the hunter with a blow past its guards; its loot table drops the red fragment (not glowing).
        int y = host.level.floorY;
        player.m_7678_(0, y, 3, 0.0F, 0.0F);
        LivingEntity hunter = (LivingEntity) host.summon("nightfall_invade:scarlet_hunter", 0, y, 0);
        hunter.m_6469_(new EpicFightDamageSource(host.level.m_269111_().m_269333_(player)).addRuntimeTag(DamageTypeTags.f_268738_), 1000.0F);
        assertTrue(hunter.m_21224_());
        // Takes the first item entity within one block of the hunter's box as the dropped
        // fragment.
        ItemEntity fragment = host.level.m_45976_(ItemEntity.class, hunter.m_20191_().m_82400_(1.0D)).get(0);
        assertEquals(NFIItems.DISASTER_FRAGMENT_RED.get(), fragment.m_32055_().m_41720_());
        assertFalse(fragment.m_142038_());
        // Walking onto it picks it up: the quest completes and pays both blood skill books.
        player.m_7678_(fragment.m_20185_(), y, fragment.m_20189_(), 0.0F, 0.0F);
        // Moving onto the fragment and ticking once picks it up, which completes the quest.
        host.tick(1);
        assertTrue(fragment.m_213877_());
        assertEquals(Status.COMPLETED, status(player, "nightfall_invade:hunter"));
        // Skill books are compared in inventory order, boom before slash.
        assertEquals(List.of(NFISkills.BLOOD_BOOM, NFISkills.BLOOD_SLASH), player.m_150109_().items.stream()
                .filter(stack -> stack.m_41720_() instanceof SkillBookItem).map(SkillBookItem::getContainSkill).toList());
    }
}
