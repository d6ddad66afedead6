/*
 * Moves this mod's older quest data into the shels_quest_book QuestApi. On login it rewrites saved
 * progress through LegacyQuestMigration and resyncs the player when anything changed. It also
 * registers a permission-gated command that opens the quest admin view, and attaches a placeholder
 * capability whose only job is to read old stored quest data into current progress when the
 * player's data is loaded.
 */
package net.evvavo.nightfall_invade.event.forge;

import java.time.Clock;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.commands.Commands;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.quest.compat.LegacyQuestMigration;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

@Mod.EventBusSubscriber(modid = "nightfall_invade")
public class QuestContentEvents {

    private QuestContentEvents() {
    }

    /**
     * Highest priority, so progress is migrated before lower-priority login handlers read it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        QuestProgress progress = QuestApi.progress(player);
        Map<String, String> saved = progress.save();
        // Progress goes round as a string map: saved, passed through requireFragments, and loaded
        // back only when the result differs.
        Map<String, String> migrated = LegacyQuestMigration.requireFragments(saved);
        if (!saved.equals(migrated)) progress.load(migrated);
        // Uses the system clock in the default time zone and reports whether anything changed.
        boolean dailyChanged = LegacyQuestMigration.migrateDailyCooldown(
                progress, QuestApi.quests(), Clock.systemDefaultZone());
        // One sync covers either change; nothing is sent when neither step changed anything.
        if (!saved.equals(migrated) || dailyChanged) QuestApi.sync(player);
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // /nfiquests admin, gated by source.m_6761_(2), opens the admin view for the source's
        // m_81375_ and returns 1 as the command result.
        event.getDispatcher().register(Commands.m_82127_("nfiquests")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("admin").executes(context -> {
                    QuestApi.openAdmin(context.getSource().m_81375_());
                    return 1;
                })));
    }

    // Reads quest data stored by the old capability and merges it into the current progress
    @SubscribeEvent
    public static void legacy(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof ServerPlayer player)) return;
        // Id the old capability was saved under, so its stored tag reaches deserializeNBT.
        ResourceLocation id = ResourceLocation.parse("nightfall_invade:quests");
        event.addCapability(id, new ICapabilitySerializable<CompoundTag>() {
            @Nonnull
            @Override
            public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> capability, @Nullable Direction side) {
                // Exposes no capability; the object exists only to receive the saved tag.
                return LazyOptional.empty();
            }

            @Override
            public CompoundTag serializeNBT() {
                // Writes an empty tag, so nothing is saved back under the old id.
                return new CompoundTag();
            }

            @Override
            public void deserializeNBT(CompoundTag tag) {
                // An empty tag means no legacy data, and progress is left alone.
                if (tag.m_128456_()) return;
                HashMap<String, String> local = new HashMap<>();
                for (String key : tag.m_128431_()) local.put(key, tag.m_128461_(key));
                Map<String, String> migrated = LegacyQuestMigration.migrate(local);
                HashMap<String, String> merged = new HashMap<>(migrated);
                // Current progress goes in last, so on a shared key the current value wins over
                // the migrated one.
                merged.putAll(QuestApi.progress(player).save());
                QuestApi.progress(player).load(merged);
            }
        });
    }
}
