// Replacement for the quest book's mod entry: posts the registration events at common setup and feeds game events to quests.
package net.evvavo.shels_quest_book;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.api.event.DialogueActionRegistrationEvent;
import net.evvavo.shels_quest_book.api.event.EncyclopediaRegistrationEvent;
import net.evvavo.shels_quest_book.api.event.QuestRegistrationEvent;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;
import net.evvavo.shels_quest_book.encyclopedia.runtime.EncyclopediaManager;
import net.evvavo.shels_quest_book.quest.registry.QuestRegistry;

@Mod(QuestBook.MOD_ID)
public class QuestBook {
    public static final String MOD_ID = "shels_quest_book";

    public QuestBook() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, event -> register(modBus));
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDeathEvent.class, QuestBook::death);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.PlayerTickEvent.class, QuestBook::tick);
        // after the mods' own login handlers, so their migrations are seen
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, PlayerEvent.PlayerLoggedInEvent.class, QuestBook::login);
    }

    /** Starts the registries afresh and posts the three registration events once on the mod bus. */
    private static void register(IEventBus modBus) {
        QuestRegistry.clear();
        EncyclopediaManager.ENTRIES.clear();
        DialogueManager.DIALOGUES.clear();
        DialogueManager.ACTION_TYPES.clear();
        modBus.post(new EncyclopediaRegistrationEvent());
        modBus.post(new DialogueActionRegistrationEvent());
        modBus.post(new QuestRegistrationEvent());
    }

    private static void death(LivingDeathEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            QuestApi.countKill(player, EntityType.m_20613_(event.getEntity().m_6095_()));
        }
    }

    private static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            QuestApi.refresh(player);
        }
    }

    private static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            QuestApi.refresh(player);
            QuestApi.sync(player);
        }
    }
}
