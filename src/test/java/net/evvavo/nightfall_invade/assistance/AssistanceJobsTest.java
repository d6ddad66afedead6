/*
 * Plays a test host's player through the guide book's dialogue to earn Seal Guard and Seal
 * Stamina. It then checks how Seal Guard absorbs damage and cools down, how Seal Stamina's
 * modifiers follow the book, and what the assistance screen and the Seal Guard HUD show. The
 * private helpers act as the player: talk uses the book, pick clicks a choice by its text, earn
 * accepts and reports a seal quest, and withSealInk returns a host that already has Seal Guard
 * level 1. Time moves only through host.tick, so every tick count in the assertions is measured
 * from those calls, and each host's player starts at 20 health.
 */
package net.evvavo.nightfall_invade.assistance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import example.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.evvavo.combat_evolution.client.shader.CEConfiguredShaderEffect;
import net.evvavo.nightfall_invade.NightFallInvade;
import net.evvavo.nightfall_invade.assistance.shield.SealGuardEvents;
import net.evvavo.nightfall_invade.client.assistance.AssistanceScreen;
import net.evvavo.nightfall_invade.client.shader.SealGuardShaderEffect;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;
import net.evvavo.nightfall_invade.item.NFIItems;
import net.evvavo.nightfall_invade.network.client.C2SAssistancePacket;
import net.evvavo.shels_quest_book.api.DialogueApi;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;
import net.evvavo.shels_quest_book.quest.registry.QuestRewardTypes;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import org.junit.jupiter.api.Test;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

/** Jobs 12-15: Seal Guard, Seal Stamina, the assistance screen and the Seal Guard HUD and flash. */
class AssistanceJobsTest {
    /**
     * Choice keys are these prefixes plus an option name; pick compares them with each choice's
     * rendered text.
     */
    private static final String GUIDE = "dialogue.nightfall_invade.guide.story.option.";
    private static final String SEAL = "dialogue.nightfall_invade.seal.option.";

    // --- acting as the player -------------------------------------------------------------

    private static void talk(ExampleHost host) {
        // Uses the first guide book found in the inventory, passing MAIN_HAND whatever slot the
        // book sits in.
        book(host.player).m_41682_(host.level, host.player, InteractionHand.MAIN_HAND);
    }

    private static ItemStack book(ServerPlayer player) {
        // Searches only the inventory's items list and throws NoSuchElementException when no guide
        // book is there, so a caller that removed the book must put it back first.
        return player.m_150109_().items.stream().filter(stack -> stack.m_41720_() == NFIItems.GUIDE_BOOK.get()).findFirst().orElseThrow();
    }

    /** Clicks the dialogue choice shown with the given text key. */
    private static void pick(ServerPlayer player, String key) {
        // Choices are compared by getString, so a key only matches while the choice renders as
        // that exact text.
        List<String> choices = DialogueManager.session(player).choices().stream().map(Component::getString).toList();
        assertTrue(choices.contains(key), () -> key + " not in " + choices);
        // The first choice with that text is clicked; choose must report success, or the test
        // fails here.
        assertTrue(DialogueManager.choose(player, choices.indexOf(key)));
    }

    private static void give(ServerPlayer player, String item, int count) {
        // Adds a stack of count items, resolved from the id by QuestRewardTypes.
        player.m_150109_().m_36054_(new ItemStack(QuestRewardTypes.item(item), count));
    }

    /** Accepts a quest from a seal-menu topic, gathers its items, then reports it to the guide. */
    private static void earn(ExampleHost host, String topic, String... items) {
        // Accepting happens in one dialogue session and reporting in a second, and each session is
        // closed before the next step.
        talk(host);
        pick(host.player, SEAL + "seal");
        pick(host.player, topic);
        pick(host.player, SEAL + "accept");
        DialogueManager.close(host.player);
        // items are read as id/count pairs, so an odd-length list throws at items[i + 1], and a
        // count that is not a number throws in parseInt.
        for (int i = 0; i < items.length; i += 2) give(host.player, items[i], Integer.parseInt(items[i + 1]));
        host.tick(1);
        talk(host);
        pick(host.player, SEAL + "seal");
        pick(host.player, topic);
        pick(host.player, SEAL + "confirm");
        DialogueManager.close(host.player);
    }

    /** Hears the guide's introduction, then completes seal_ink: Seal Guard level 1 (and the assistance reading). */
    private static ExampleHost withSealInk(String name) {
        ExampleHost host = new ExampleHost(name);
        talk(host);
        // The three introduction choices are clicked in this order before the seal menu is used.
        for (String option : List.of("cure", "power", "cooperate")) pick(host.player, GUIDE + option);
        DialogueManager.close(host.player);
        // seal_ink costs 8 ink sacs, 16 lapis lazuli and 4 gold ingots.
        earn(host, "quest.nightfall_invade.seal_ink.title", "minecraft:ink_sac", "8", "minecraft:lapis_lazuli", "16",
                "minecraft:gold_ingot", "4");
        return host;
    }

    private static void hit(ServerPlayer player, float amount) {
        // Hurts the player with the source that m_269548_ gives, which Seal Guard can absorb,
        // unlike the generic_kill source in the second test.
        player.m_6469_(player.m_9236_().m_269111_().m_269548_(), amount);
    }

    private static boolean shielded(ServerPlayer player) {
        // The shield state is read from the SEAL_GUARD mob effect.
        return player.m_21023_(NFIMobEffects.SEAL_GUARD.get());
    }

    /** 20 -> 15, then a hit of 10 that would leave 5 (< 30%): the level 1 shield (12 points) takes it, 2 remain. */
    private static void raiseShield(ExampleHost host) {
        hit(host.player, 5);
        // Ten ticks pass between the two hits so the second is not cut short by the first hit's
        // hurt cooldown.
        host.tick(10);
        hit(host.player, 10);
    }

    /**
     * Timeline in ticks after the shield rises: active through 239, gone at 240, still cooling
     * down at 2399, and ready again by 2410.
     */
    @Test
    void sealGuardAbsorbsTheHitThatWouldLeaveUnder30PercentForItsDurationThenCoolsDown() {
        ExampleHost host = withSealInk("Guard");
        ServerPlayer player = host.player;
        hit(player, 5);                                    // 20 -> 15: stays above 30%, taken
        assertEquals(15, player.m_21223_());
        assertFalse(shielded(player));
        host.tick(10);
        hit(player, 10);                                   // would leave 5 < 6: level 1 shield of 12 takes it all
        assertEquals(15, player.m_21223_());
        assertTrue(shielded(player));
        assertEquals(2, SealGuardEvents.remaining(player));
        // The trigger message must be the newest line in the player's dialogue HUD list.
        assertEquals(Component.m_237115_("dialogue.nightfall_invade.seal.guard_trigger"), DialogueApi.hud(player).get(DialogueApi.hud(player).size() - 1).message());
        host.tick(239);
        assertTrue(shielded(player));
        host.tick(1);                                      // 240 ticks after the trigger it ends
        assertFalse(shielded(player));
        assertEquals(0, SealGuardEvents.remaining(player));
        hit(player, 10);                                   // level 1 cooldown (2400 ticks from the trigger) runs
        // 15 - 10 = 5: nothing is absorbed during the cooldown.
        assertEquals(5, player.m_21223_());
        host.tick(2159);
        hit(player, 1);                                    // 2399 ticks after the trigger: still cooling down
        assertEquals(4, player.m_21223_());
        // 2399 + 11 = 2410 ticks, which is past the 2400-tick cooldown.
        host.tick(11);
        hit(player, 1);                                    // ready again
        // 4 - 1 = 3 would be under 6, so the new shield absorbs the point and health stays at 4.
        assertEquals(4, player.m_21223_());
        assertTrue(shielded(player));
    }

    @Test
    void sealGuardTakesNoHitWithoutItsLevelOrTheBookNorBypassingDamageAndBreaksWhenOverflowed() {
        ExampleHost unearned = new ExampleHost("Unsealed");
        // With no seal_ink quest done, 20 - 15 = 5 is taken in full.
        hit(unearned.player, 15);
        assertEquals(5, unearned.player.m_21223_());

        ExampleHost host = withSealInk("Bookless");
        ServerPlayer player = host.player;
        ItemStack book = book(player);
        // Overwrites the book's slot with ItemStack.f_41583_, which leaves the earned level but no
        // book.
        player.m_150109_().items.set(player.m_150109_().items.indexOf(book), ItemStack.f_41583_);
        hit(player, 15);
        // The same 20 - 15 = 5 as without the level: the book is required too.
        assertEquals(5, player.m_21223_());
        assertFalse(shielded(player));

        // The book goes back into the inventory; health is still 5.
        player.m_150109_().m_36054_(book);
        host.tick(10);
        hit(player, 1);                                    // 5 -> 4 < 6: the shield (12) rises and takes it
        // 12 - 1 = 11 is left, and health stays at 5.
        assertEquals(11, SealGuardEvents.remaining(player));
        host.tick(10);
        // A source of the minecraft:generic_kill damage type, built from the level's damage type
        // registry, dealing 1.
        player.m_6469_(new DamageSource(player.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.parse("minecraft:generic_kill")))), 1);
        assertEquals(4, player.m_21223_());               // bypasses invulnerability: not absorbed
        host.tick(10);
        hit(player, 13);                                   // 11 absorbed, 2 taken, the shield breaks
        // 4 - (13 - 11) = 2.
        assertEquals(2, player.m_21223_());
        assertFalse(shielded(player));
        assertEquals(0, SealGuardEvents.remaining(player));
    }

    @Test
    void sealStaminaAddsItsModifiersWhileTheBookIsCarriedAndClampsStamina() {
        ExampleHost host = withSealInk("Stamina");
        ServerPlayer player = host.player;
        // The player's Epic Fight patch, read for its stamina values.
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        // Stamina values are read only after a tick has passed, both here and after each inventory
        // change below.
        host.tick(1);
        assertEquals(15, patch.getMaxStamina());           // no stamina quest done: no modifier
        earn(host, SEAL + "stamina", "minecraft:honey_bottle", "4", "minecraft:sugar", "16", "minecraft:wheat", "16");
        host.tick(1);
        assertEquals(18, patch.getMaxStamina());           // level 1: +3 max, +0.15 regen
        // Base regeneration 1.0 plus 0.15 gives 1.15, compared within 1e-9.
        assertEquals(1.15, player.m_21133_(EpicFightAttributes.STAMINA_REGEN.get()), 1e-9);
        // Stamina is filled to the raised maximum so the clamp below can be seen.
        patch.setStamina(18);

        ItemStack book = book(player);
        player.m_150109_().items.set(player.m_150109_().items.indexOf(book), ItemStack.f_41583_);
        host.tick(1);
        // Without the book both modifiers are gone: 18 - 3 = 15, and regeneration is back to 1.0.
        assertEquals(15, patch.getMaxStamina());
        assertEquals(1.0, player.m_21133_(EpicFightAttributes.STAMINA_REGEN.get()), 1e-9);
        assertEquals(15, patch.getStamina());              // clamped to the lower max
        player.m_150109_().m_36054_(book);
        host.tick(1);
        // Putting the book back restores the maximum of 18; current stamina is not checked here.
        assertEquals(18, patch.getMaxStamina());
    }

    /**
     * Reads a private AssistanceScreen field by name. The cast is unchecked, so a wrong T fails
     * with ClassCastException at the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object screen, String name) throws ReflectiveOperationException {
        Field field = AssistanceScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(screen);
    }

    private static Component status(AssistanceScreen screen, int index) throws ReflectiveOperationException {
        // Reads the status of the entry at index from the screen's current entries list, fetched
        // again on each call so refreshes are seen.
        return ((List<AssistanceView>) field(screen, "entries")).get(index).status();
    }

    private static Component key(String entry, String status) {
        // Status keys follow the form assistance.nightfall_invade.<entry>.status.<status>.
        return Component.m_237115_("assistance.nightfall_invade." + entry + ".status." + status);
    }

    /**
     * The screen refreshes by itself on frames 20, 260 and 280 below, counted from when it opened;
     * a C2SAssistancePacket refreshes it at once.
     */
    @Test
    void readAssistanceOpensTheScreenThatListsSelectsScrollsAndRefreshes() throws ReflectiveOperationException {
        ExampleHost host = withSealInk("Reader");
        ServerPlayer player = host.player;
        Minecraft minecraft = Minecraft.m_91087_();
        talk(host);
        pick(player, SEAL + "assistance");
        AssistanceScreen screen = assertInstanceOf(AssistanceScreen.class, minecraft.f_91080_);
        List<AssistanceView> entries = field(screen, "entries");
        assertEquals(List.of("nightfall_invade:seal_guard", "nightfall_invade:seal_stamina"), entries.stream().map(AssistanceView::id).toList());
        // seal_ink gave Seal Guard level 1; no stamina quest was done, so Seal Stamina is level 0
        // and locked.
        assertEquals(List.of(1, 0), entries.stream().map(AssistanceView::level).toList());
        assertEquals(key("seal_guard", "ready"), status(screen, 0));
        assertEquals(key("seal_stamina", "locked"), status(screen, 1));

        raiseShield(host);                                 // frames 1-10; the screen's own refresh (frame 20) shows it
        host.tick(10);
        assertEquals(key("seal_guard", "active"), status(screen, 0));
        // The shield rose on frame 10, so at frame 20 it has 240 - 10 = 230 ticks left.
        assertEquals(230, ((List<AssistanceView>) field(screen, "entries")).get(0).activeTicks());
        host.tick(240);                                    // the shield ended at frame 250; refreshed at 260
        assertEquals(key("seal_guard", "cooldown"), status(screen, 0));
        // The cooldown runs 2400 ticks from frame 10, so at frame 260 it is 2400 - 250 = 2150.
        assertEquals(2150, ((List<AssistanceView>) field(screen, "entries")).get(0).cooldownTicks());
        // Frame 270; both packets below are sent here.
        host.tick(10);

        player.m_150109_().items.set(player.m_150109_().items.indexOf(book(player)), ItemStack.f_41583_);
        // The request refreshes the screen at once, without waiting for the next self-refresh.
        NightFallInvade.CHANNEL.sendToServer(new C2SAssistancePacket());
        assertEquals(key("seal_guard", "book_missing"), status(screen, 0));
        player.m_150109_().m_36054_(new ItemStack(NFIItems.GUIDE_BOOK.get()));
        NightFallInvade.CHANNEL.sendToServer(new C2SAssistancePacket());   // within 10 ticks: dropped
        assertEquals(key("seal_guard", "book_missing"), status(screen, 0));
        host.tick(10);                                     // frame 280 refreshes by itself
        assertEquals(key("seal_guard", "cooldown"), status(screen, 0));

        // Wheel over the details page scrolls them (22 px a notch, clamped); a click on the second row selects it.
        host.tick(1);
        assertTrue(screen.m_6050_(300, 100, -1));
        assertEquals(22, (int) field(screen, "detailScroll"));
        // A hundred notches reach the clamp; max is wherever the scroll stopped.
        screen.m_6050_(300, 100, -100);
        int max = field(screen, "detailScroll");
        assertTrue(max > 22);
        screen.m_6050_(300, 100, 1);
        // One notch back up from the clamp gives max - 22.
        assertEquals(max - 22, (int) field(screen, "detailScroll"));
        assertTrue(screen.m_6050_(50, 100, -1));          // the list: both rows fit, nothing to scroll
        assertEquals(0, (int) field(screen, "listScroll"));
        // x 50, y 97 falls on the second row, which selects seal_stamina and resets the detail
        // scroll to 0.
        assertTrue(screen.m_6375_(50, 97, 0));
        assertEquals("nightfall_invade:seal_stamina", field(screen, "selected"));
        assertEquals(0, (int) field(screen, "detailScroll"));
        assertFalse(screen.m_6375_(50, 200, 0));           // below the rows: nothing selected
        assertEquals("nightfall_invade:seal_stamina", field(screen, "selected"));
    }

    /** Records the text the HUD draws. */
    private static final class Recorder extends GuiGraphics {
        /**
         * Every Component passed to m_280430_, in drawing order.
         */
        final List<Component> drawn = new ArrayList<>();

        @Override
        public int m_280430_(Font font, Component text, int x, int y, int color) {
            drawn.add(text);
            return super.m_280430_(font, text, x, y, color);
        }
    }

    private static List<Component> hud() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Finds the overlay registered as nightfall_invade:seal_guard among the client's overlays;
        // orElseThrow fails the test if it is missing.
        IGuiOverlay overlay = minecraft.guiOverlays.stream()
                .filter(entry -> entry.getKey().equals(ResourceLocation.parse("nightfall_invade:seal_guard")))
                .findFirst().orElseThrow().getValue();
        Recorder graphics = new Recorder();
        // Renders once with a null gui, partial tick 0 and the client's GUI size, then returns
        // what the Recorder caught.
        overlay.render(null, graphics, 0, minecraft.guiWidth, minecraft.guiHeight);
        return graphics.drawn;
    }

    @Test
    void sealGuardHudShowsWhatRemainsAndTheHitFlashes() {
        ExampleHost host = withSealInk("Hud");
        // Before any shield is raised, the overlay draws no text.
        assertEquals(List.of(), hud());
        raiseShield(host);
        MutableComponent label = (MutableComponent) hud().get(0);
        assertEquals("hud.nightfall_invade.seal_guard", label.getKey());
        // The label's one argument reads remaining over capacity: 12 - 10 = 2 left of 12.
        assertEquals(List.of("2.0 / 12.0"), List.of(label.getArgs()));
        // The hit's shader flash is in the frame rendered straight after the shield rises.
        assertTrue(CEConfiguredShaderEffect.renderFrame(0).contains(SealGuardShaderEffect.INSTANCE));
        host.tick(24);
        // 24 ticks later the flash is gone.
        assertFalse(CEConfiguredShaderEffect.renderFrame(0).contains(SealGuardShaderEffect.INSTANCE));
        host.tick(216);                                   // 240 ticks: the shield and its HUD end
        assertEquals(List.of(), hud());
    }
}
