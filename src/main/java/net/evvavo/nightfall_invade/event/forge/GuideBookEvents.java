/*
 * Gives a player a guide book on their first server login, if the giveChaosBookOnFirstJoin game
 * rule is on and the inventory check finds no book. A flag in the player's PlayerPersisted data
 * records that the check ran, so later logins return early.
 */
package net.evvavo.nightfall_invade.event.forge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.item.NFIItems;

@Mod.EventBusSubscriber(modid = "nightfall_invade")
public class GuideBookEvents {

    private static final String RECEIVED_BOOK = "nightfall_invade:received_guide_book";

    /**
     * Game rule, defaulting to true, that switches the gift on or off.
     */
    public static final GameRules.Key<GameRules.BooleanValue> GIVE_CHAOS_BOOK =
            GameRules.m_46189_("giveChaosBookOnFirstJoin", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(true));

    public static void registerRules() {
    }

    private GuideBookEvents() {
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CompoundTag tag = player.getPersistentData();
        CompoundTag persist = tag.m_128469_("PlayerPersisted");

        if (persist.m_128471_(RECEIVED_BOOK)) return;

        if (player.m_284548_().m_46469_().m_46207_(GIVE_CHAOS_BOOK) && !player.m_150109_().m_36063_(new ItemStack(NFIItems.GUIDE_BOOK.get()))) {
            ItemStack chaosBook = new ItemStack(NFIItems.GUIDE_BOOK.get());
            // When the inventory does not take the book, it is passed to m_36176_ instead.
            if (!player.m_150109_().m_36054_(chaosBook)) {
                player.m_36176_(chaosBook, false);
            }
        }

        // Set even when the rule was off or a book was already there, so no later login offers the
        // gift.
        persist.m_128379_(RECEIVED_BOOK, true);
        // Storing the sub-tag back keeps the flag even when the sub-tag was newly made.
        tag.m_128365_("PlayerPersisted", persist);
    }
}
