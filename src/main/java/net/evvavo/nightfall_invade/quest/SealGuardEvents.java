/*
 * Runs the seal guard, a damage shield kept per player in quest progress values. A qualifying hit
 * in damage calls trigger. trigger applies the effect, records expiry, cooldown and capacity, and
 * fills the absorption points, and damage then drains those points from the hit. expire clears the
 * shield once its conditions lapse, and it runs on ticks, hits, login, dimension change and
 * respawn before sync pushes points, capacity and remaining ticks to the client. A death, or a
 * respawn that is not an End exit, wipes every stored timer. view builds the same state into an
 * assistance screen entry.
 */
package net.evvavo.nightfall_invade.quest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.evvavo.nightfall_invade.NightFallInvade;
import net.evvavo.nightfall_invade.assistance.AssistanceView;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;
import net.evvavo.nightfall_invade.item.NFIItems;
import net.evvavo.nightfall_invade.network.server.S2CSealGuardPacket;
import net.evvavo.shels_quest_book.api.DialogueApi;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.quest.QuestProgress;

@Mod.EventBusSubscriber(modid = "nightfall_invade")
public final class SealGuardEvents {
    /**
     * Game tick at or after which the guard may trigger again; the default 0 never blocks.
     */
    public static final String READY_AT = "nightfall_invade:seal_guard_ready_at";
    /**
     * Game tick at which the active shield lapses; readers clamp the time left to
     * 0..DURATION_TICKS.
     */
    public static final String EXPIRES_AT = "nightfall_invade:seal_guard_expires_at";
    /**
     * Remaining absorption, held as the int bits of a float widened to long.
     */
    public static final String POINTS = "nightfall_invade:seal_guard_points";
    /**
     * Capacity fixed when the shield triggers, also held as float bits, so the client keeps the
     * size the shield started with.
     */
    private static final String CAPACITY = "nightfall_invade:seal_guard_capacity";

    private SealGuardEvents() {
    }

    /**
     * Every stored deadline is compared against this one clock, so READY_AT and EXPIRES_AT must be
     * written with it too.
     */
    private static long now(ServerPlayer player) {
        return player.m_20194_().m_129783_().m_46467_();
    }

    /**
     * Compares the inventory against a fresh one-count guide book stack; the shield needs the book
     * to trigger and to stay up.
     */
    public static boolean carriesBook(ServerPlayer player) {
        return player.m_150109_().m_36063_(new ItemStack(NFIItems.GUIDE_BOOK.get()));
    }

    /**
     * Decodes POINTS: a missing value (0L) reads as 0.0f, and NaN, infinities and negatives all
     * come back as 0, so callers can simply test > 0. For example, stored bits 1090519040 decode
     * to 8.0.
     */
    public static float remaining(ServerPlayer player) {
        // Absorption points are stored as raw float bits in the quest progress.
        float value = Float.intBitsToFloat((int) QuestApi.progress(player).value(POINTS, 0L));
        return Float.isFinite(value) ? Math.max(0, value) : 0;
    }

    /**
     * Cooldown is READY_AT minus now, clamped to 0..Integer.MAX_VALUE. Active time is EXPIRES_AT
     * minus now, clamped to 0..DURATION_TICKS, and counts only while points remain. Status is
     * chosen in the order locked, book_missing, active, cooldown, ready. For example, level 2 with
     * the book carried, no points and READY_AT 100 ticks ahead gives cooldown with 100.
     */
    public static AssistanceView view(ServerPlayer player) {
        QuestProgress progress = QuestApi.progress(player);
        int level = SealGuard.level(progress, QuestApi.quests());
        int cooldown = (int) Math.min(Integer.MAX_VALUE, Math.max(0,
                progress.value(READY_AT, 0L) - now(player)));
        int active = remaining(player) > 0
                ? (int) Math.max(0, Math.min(SealGuard.DURATION_TICKS,
                progress.value(EXPIRES_AT, 0L) - now(player)))
                : 0;
        String status = level == 0 ? "locked" : !carriesBook(player) ? "book_missing"
                : active > 0 ? "active" : cooldown > 0 ? "cooldown" : "ready";
        List<Component> details = new ArrayList<>();
        details.add(Component.m_237115_("reward.nightfall_invade.seal_guard.requirement"));
        details.add(Component.m_237115_("reward.nightfall_invade.seal_guard.crossing"));
        // The stats line keyed by level is added only once a level is unlocked, so level 0 never
        // builds a .stats.0 key.
        if (level > 0) {
            details.add(Component.m_237115_(
                    "reward.nightfall_invade.seal_guard.stats." + level));
        }
        details.add(Component.m_237115_("reward.nightfall_invade.seal_guard.duration"));
        // Locale.ROOT keeps the decimal separator a dot; for example, 6.25 points show as 6.3.
        if (active > 0) {
            details.add(Component.m_237110_(
                    "assistance.nightfall_invade.seal_guard.remaining",
                    String.format(Locale.ROOT, "%.1f", remaining(player))));
        }
        // The level is reported against a maximum of 3, matching the three unlock lines below.
        return new AssistanceView("nightfall_invade:seal_guard",
                Component.m_237115_("effect.nightfall_invade.seal_guard"),
                Component.m_237115_("assistance.nightfall_invade.seal_guard.description"),
                new ItemStack(NFIItems.GUIDE_BOOK.get()),
                level, 3,
                Component.m_237115_(
                        "assistance.nightfall_invade.seal_guard.status." + status),
                details,
                List.of(
                        Component.m_237115_(
                                "assistance.nightfall_invade.seal_guard.unlock.1"),
                        Component.m_237115_(
                                "assistance.nightfall_invade.seal_guard.unlock.2"),
                        Component.m_237115_(
                                "assistance.nightfall_invade.seal_guard.unlock.3")),
                cooldown, active);
    }

    /**
     * Writes the clamped bits and resyncs only when they differ from the stored ones, so clearing
     * an already empty shield sends no packet.
     */
    private static void points(ServerPlayer player, float value) {
        QuestProgress progress = QuestApi.progress(player);
        long bits = Float.floatToIntBits(Math.max(0, value));
        if (progress.value(POINTS, 0L) == bits) {
            return;
        }
        progress.setValue(POINTS, bits);
        sync(player);
    }

    /**
     * Sends only the owning player their points, capacity and remaining ticks. The fallback given
     * for CAPACITY is the capacity computed from the current level, so the client still gets a
     * maximum when none has been stored.
     */
    public static void sync(ServerPlayer player) {
        QuestProgress progress = QuestApi.progress(player);
        float capacity = Float.intBitsToFloat((int) progress.value(CAPACITY,
                Float.floatToIntBits(SealGuard.capacity(
                        SealGuard.level(progress, QuestApi.quests()),
                        player.m_21233_()))));
        // A past deadline sends 0, and a far deadline never sends more than the duration.
        int ticks = (int) Math.max(0, Math.min(SealGuard.DURATION_TICKS,
                progress.value(EXPIRES_AT, 0L) - now(player)));
        NightFallInvade.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new S2CSealGuardPacket(remaining(player), capacity, ticks));
    }

    /**
     * Zeroes the points, which resyncs if they changed, and removes the effect, ending the shield
     * on both sides.
     */
    private static void clear(ServerPlayer player) {
        points(player, 0);
        player.m_21195_(NFIMobEffects.SEAL_GUARD.get());
    }

    /**
     * Both trigger and expire rely on these checks, so dropping the book ends an active shield.
     */
    private static boolean eligible(ServerPlayer player) {
        return player.m_6084_() && !player.m_7500_() && !player.m_5833_()
                && carriesBook(player);
    }

    /**
     * Raises a shield from a hit of size incoming. It refuses while already shielded, before
     * READY_AT, when the player fails eligible, or when SealGuard.shouldTrigger rejects the two
     * player values and the hit; level 0 also stops it. Deadlines are written only after the
     * effect is accepted, so a refused effect costs no cooldown.
     */
    private static void trigger(ServerPlayer player, float incoming) {
        QuestProgress progress = QuestApi.progress(player);
        if (!eligible(player) || remaining(player) > 0
                || now(player) < progress.value(READY_AT, 0L)
                || !SealGuard.shouldTrigger(player.m_21223_(), player.m_21233_(),
                incoming)) {
            return;
        }
        int level = SealGuard.level(progress, QuestApi.quests());
        if (level == 0) {
            return;
        }
        // The amplifier is level - 1, so level 1 gives 0 and level 3 gives 2; the duration matches
        // the EXPIRES_AT written below.
        MobEffectInstance effect = new MobEffectInstance(NFIMobEffects.SEAL_GUARD.get(),
                SealGuard.DURATION_TICKS, level - 1, false, false, true);
        if (!player.m_7292_(effect)) {
            return;
        }
        // For example, now = 1000 gives EXPIRES_AT 1000 + DURATION_TICKS and READY_AT 1000 +
        // cooldownTicks(level).
        progress.setValue(EXPIRES_AT, now(player) + SealGuard.DURATION_TICKS);
        progress.setValue(READY_AT, now(player) + SealGuard.cooldownTicks(level));
        float capacity = SealGuard.capacity(level, player.m_21233_());
        // Capacity is stored before points so that the sync inside points already reports the new
        // maximum.
        progress.setValue(CAPACITY, Float.floatToIntBits(capacity));
        points(player, capacity);
        // The particles, sound and queued guide line are feedback only; none of them changes
        // stored state.
        player.m_284548_().m_8767_(ParticleTypes.f_123809_, player.m_20185_(),
                player.m_20186_() + 1.0D, player.m_20189_(), 20, 0.4D, 0.5D, 0.4D, 0.05D);
        player.m_284548_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11887_, SoundSource.PLAYERS, 0.6F, 1.2F);
        DialogueApi.sendHudQueued(player,
                Component.m_237115_("dialogue.nightfall_invade.guide.speaker"),
                Component.m_237115_("dialogue.nightfall_invade.seal.guard_trigger"));
    }

    /**
     * Ends a shield that still has points but no longer qualifies: the player fails eligible, the
     * deadline has passed, the effect is gone, or the level is back to 0. An empty shield returns
     * at once, which keeps the per-tick call cheap.
     */
    private static void expire(ServerPlayer player) {
        if (remaining(player) <= 0) {
            return;
        }
        if (!eligible(player)
                || now(player) >= QuestApi.progress(player).value(EXPIRES_AT, 0L)
                || !player.m_21023_(NFIMobEffects.SEAL_GUARD.get())
                || SealGuard.level(QuestApi.progress(player), QuestApi.quests()) == 0) {
            clear(player);
        }
    }

    /**
     * Expiry runs first. A resync follows every 20 ticks of the player's tick counter while points
     * remain (counts 40 and 60, not 41), correcting the client timer without a packet every tick.
     */
    public static void update(ServerPlayer player) {
        if (player.m_213877_()) {
            return;
        }
        expire(player);
        if (remaining(player) > 0 && player.f_19797_ % 20 == 0) {
            sync(player);
        }
    }

    /**
     * Only the END phase and server-side players reach update, so each player updates once per
     * server tick.
     */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END
                && event.player instanceof ServerPlayer player) {
            update(player);
        }
    }

    /**
     * Absorbs part of a hit with the shield. Canceled events, non-player targets, non-finite or
     * non-positive amounts, and sources in the checked damage tag pass through untouched.
     */
    public static void damage(LivingDamageEvent event) {
        if (event.isCanceled()
                || !(event.getEntity() instanceof ServerPlayer player)
                || !Float.isFinite(event.getAmount())
                || event.getAmount() <= 0
                || event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            return;
        }
        // Expiring first stops a lapsed shield from absorbing. Triggering next lets the very hit
        // that raises a shield be absorbed by it.
        expire(player);
        trigger(player, event.getAmount());
        // For example, a 10-damage hit against 6 points blocks 6, leaves 4 damage and clears the
        // shield. A 4-damage hit leaves 0 damage and 2 points.
        float blocked = Math.min(event.getAmount(), remaining(player));
        if (blocked <= 0) {
            return;
        }
        event.setAmount(event.getAmount() - blocked);
        points(player, remaining(player) - blocked);
        if (remaining(player) <= 0) {
            clear(player);
        }
    }

    /**
     * Lowest priority runs this after other listeners; without receiveCanceled it is skipped when
     * an earlier listener canceled the death.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            resetAfterDeath(player);
        }
    }

    /**
     * Zeroing READY_AT and EXPIRES_AT lifts any cooldown, so a new life can trigger at once.
     * CAPACITY is zeroed before clear, whose sync, if points change, reports it.
     */
    private static void resetAfterDeath(ServerPlayer player) {
        QuestProgress progress = QuestApi.progress(player);
        progress.setValue(READY_AT, 0L);
        progress.setValue(EXPIRES_AT, 0L);
        progress.setValue(CAPACITY, 0L);
        clear(player);
    }

    /**
     * A player may log in with a shield saved past its deadline, so it is expired before the
     * client is told the state.
     */
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            expire(player);
            sync(player);
        }
    }

    /**
     * Expires and resyncs after a dimension change so the client's display follows the player.
     */
    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            expire(player);
            sync(player);
        }
    }

    /**
     * Leaving the End through its exit portal is not a death, so the shield is only expired; any
     * other respawn resets it fully. The client is resynced either way.
     */
    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!event.isEndConquered()) {
            resetAfterDeath(player);
        } else {
            expire(player);
        }
        sync(player);
    }
}
