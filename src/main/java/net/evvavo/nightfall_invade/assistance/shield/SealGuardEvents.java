/*
 * Runs the seal guard shield on the server, reacting to player ticks, damage, death, login,
 * dimension changes and respawns. All state lives in the player's quest progress as long values:
 * the tick when the shield may next trigger, the tick when it expires, its remaining points and
 * its capacity, with the two floats stored as raw bits. A qualifying hit calls trigger(), which
 * applies the effect and fills the points; later hits drain them in damage(), and expire() clears
 * them once any condition for the shield fails. Changed points and a once-per-second refresh send
 * the player an S2CSealGuardPacket.
 */
package net.evvavo.nightfall_invade.assistance.shield;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

/** Server-time state for the seal guard shield: triggering, absorption, expiry and client sync. */
@Mod.EventBusSubscriber(modid = "nightfall_invade")
public class SealGuardEvents {
	/**
	 * Game-time tick from which the shield may trigger again.
	 */
	public static final String READY_AT = "nightfall_invade:seal_guard_ready_at";
	/**
	 * Game-time tick at which the current shield ends.
	 */
	public static final String EXPIRES_AT = "nightfall_invade:seal_guard_expires_at";
	/**
	 * Remaining absorption stored as the float's raw bits in a long; the default 0 decodes to 0.0.
	 */
	public static final String POINTS = "nightfall_invade:seal_guard_points";
	/**
	 * Capacity fixed at trigger time, so sync() reports the maximum the shield started with rather
	 * than one recomputed from current max health.
	 */
	private static final String CAPACITY = "nightfall_invade:seal_guard_capacity";

	private SealGuardEvents() {
	}

	private static long now(ServerPlayer player) {
		// Time comes from the server's overworld, so stored ticks stay comparable when the player
		// changes dimension.
		return player.m_20194_().m_129783_().m_46467_();
	}

	public static boolean carriesBook(ServerPlayer player) {
		return player.m_150109_().m_36063_(new ItemStack(NFIItems.GUIDE_BOOK.get()));
	}

	public static float remaining(ServerPlayer player) {
		// NaN, infinite and negative values all read as 0, so callers can test remaining > 0
		// directly.
		float points = Float.intBitsToFloat((int) QuestApi.progress(player).value(POINTS, 0));
		return Float.isFinite(points) ? Math.max(0, points) : 0;
	}

	public static AssistanceView view(ServerPlayer player) {
		QuestProgress progress = QuestApi.progress(player);
		int level = SealGuard.level(progress, QuestApi.quests());
		// Cooldown is clamped to 0..Integer.MAX_VALUE. Active time is clamped to 0..DURATION_TICKS
		// and counts only while points remain, so a shield drained early shows no active time.
		int cooldown = (int) Math.min(Integer.MAX_VALUE, Math.max(0, progress.value(READY_AT, 0) - now(player)));
		int active = remaining(player) > 0 ? (int) Math.max(0, Math.min(SealGuard.DURATION_TICKS, progress.value(EXPIRES_AT, 0) - now(player))) : 0;
		// Earlier checks win. A locked or bookless player never shows active or cooldown, and an
		// active shield hides the cooldown that started at the same moment.
		String status = level == 0 ? "locked" : !carriesBook(player) ? "book_missing" : active > 0 ? "active" : cooldown > 0 ? "cooldown" : "ready";
		ArrayList<Component> details = new ArrayList<>();
		details.add(Component.m_237115_("reward.nightfall_invade.seal_guard.requirement"));
		details.add(Component.m_237115_("reward.nightfall_invade.seal_guard.crossing"));
		if (level > 0) {
			details.add(Component.m_237115_("reward.nightfall_invade.seal_guard.stats." + level));
		}
		details.add(Component.m_237115_("reward.nightfall_invade.seal_guard.duration"));
		if (active > 0) {
			details.add(Component.m_237110_("assistance.nightfall_invade.seal_guard.remaining",
					String.format(Locale.ROOT, "%.1f", remaining(player))));
		}
		return new AssistanceView(SealGuard.REWARD_TYPE, Component.m_237115_("effect.nightfall_invade.seal_guard"),
				Component.m_237115_("assistance.nightfall_invade.seal_guard.description"),
				new ItemStack(NFIItems.GUIDE_BOOK.get()), level, 3,
				Component.m_237115_("assistance.nightfall_invade.seal_guard.status." + status),
				details, List.of(Component.m_237115_("assistance.nightfall_invade.seal_guard.unlock.1"),
						Component.m_237115_("assistance.nightfall_invade.seal_guard.unlock.2"),
						Component.m_237115_("assistance.nightfall_invade.seal_guard.unlock.3")),
				cooldown, active);
	}

	/** Stores the remaining points and syncs the client only when they changed. */
	private static void points(ServerPlayer player, float value) {
		points(player, value, false);
	}

	private static void points(ServerPlayer player, float value, boolean hit) {
		QuestProgress progress = QuestApi.progress(player);
		// Negative values are stored as 0, and an unchanged encoded value returns early, so no
		// packet is sent for an amount that did not change.
		long encoded = Float.floatToIntBits(Math.max(0, value));
		if (progress.value(POINTS, 0) == encoded) {
			return;
		}
		progress.setValue(POINTS, encoded);
		// The hit flag goes into the packet; damage() sets it when points are absorbed.
		sync(player, hit);
	}

	public static void sync(ServerPlayer player) {
		sync(player, false);
	}

	private static void sync(ServerPlayer player, boolean hit) {
		QuestProgress progress = QuestApi.progress(player);
		// If no capacity was stored, the fallback is what the current level and max health would
		// give, so the client gets a maximum even before the first trigger.
		float capacity = Float.intBitsToFloat((int) progress.value(CAPACITY,
				Float.floatToIntBits(SealGuard.capacity(SealGuard.level(progress, QuestApi.quests()), player.m_21233_()))));
		int ticks = (int) Math.max(0, Math.min(SealGuard.DURATION_TICKS, progress.value(EXPIRES_AT, 0) - now(player)));
		NightFallInvade.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
				new S2CSealGuardPacket(remaining(player), capacity, ticks, hit));
	}

	private static void clear(ServerPlayer player) {
		// Zeroing the points syncs the client before the effect is removed.
		points(player, 0);
		player.m_21195_(NFIMobEffects.SEAL_GUARD.get());
	}

	private static boolean eligible(ServerPlayer player) {
		// The guard works only for a living player, in neither creative nor spectator mode, who
		// carries the guide book.
		return player.m_6084_() && !player.m_7500_() && !player.m_5833_() && carriesBook(player);
	}

	private static void trigger(ServerPlayer player, float damage) {
		QuestProgress progress = QuestApi.progress(player);
		// Blocked while points remain or before READY_AT. The health test uses health before this
		// hit is applied.
		if (!eligible(player) || remaining(player) > 0 || now(player) < progress.value(READY_AT, 0)
				|| !SealGuard.shouldTrigger(player.m_21223_(), player.m_21233_(), damage)) {
			return;
		}
		int level = SealGuard.level(progress, QuestApi.quests());
		if (level == 0) {
			return;
		}
		// The amplifier is level - 1, so levels 1 to 3 give amplifiers 0 to 2, and the effect
		// lasts exactly as long as the shield.
		MobEffectInstance effect = new MobEffectInstance(NFIMobEffects.SEAL_GUARD.get(), SealGuard.DURATION_TICKS, level - 1, false,
				false, true);
		// If the effect is refused, nothing is stored and no cooldown starts.
		if (!player.m_7292_(effect)) {
			return;
		}
		progress.setValue(EXPIRES_AT, now(player) + SealGuard.DURATION_TICKS);
		// Expiry and cooldown start on the same tick, so at level 1 the next trigger becomes
		// possible 2,160 ticks after this shield ends.
		progress.setValue(READY_AT, now(player) + SealGuard.cooldownTicks(level));
		float capacity = SealGuard.capacity(level, player.m_21233_());
		// CAPACITY is written before points() so that the sync points() sends already carries the
		// new capacity.
		progress.setValue(CAPACITY, Float.floatToIntBits(capacity));
		points(player, capacity);
		ServerLevel world = player.m_284548_();
		world.m_8767_(ParticleTypes.f_123809_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 20, 0.4, 0.5, 0.4, 0.05);
		world.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.6f, 1.2f);
		DialogueApi.sendHudQueued(player, Component.m_237115_("dialogue.nightfall_invade.guide.speaker"),
				Component.m_237115_("dialogue.nightfall_invade.seal.guard_trigger"));
	}

	private static void expire(ServerPlayer player) {
		if (remaining(player) <= 0) {
			return;
		}
		// The shield ends if the player is no longer eligible, the expiry tick has passed, the
		// effect was removed elsewhere, or the research level has dropped to 0.
		if (!eligible(player) || now(player) >= QuestApi.progress(player).value(EXPIRES_AT, 0)
				|| !player.m_21023_(NFIMobEffects.SEAL_GUARD.get())
				|| SealGuard.level(QuestApi.progress(player), QuestApi.quests()) == 0) {
			clear(player);
		}
	}

	public static void update(ServerPlayer player) {
		if (player.m_213877_()) {
			return;
		}
		expire(player);
		// While points remain, the client's remaining ticks are resent every 20 of the player's
		// own ticks.
		if (remaining(player) > 0 && player.f_19797_ % 20 == 0) {
			sync(player);
		}
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
			update(player);
		}
	}

	@SubscribeEvent
	public static void damage(LivingDamageEvent event) {
		if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player) || !Float.isFinite(event.getAmount())
				|| event.getAmount() <= 0) {
			return;
		} else if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
			return;
		}
		// Expiring first keeps stale points from absorbing, and trigger() may then raise a fresh
		// shield that absorbs this same hit. At 10 of 20 health and level 2, an 8-damage hit
		// triggers 18 points, is reduced to 0, and leaves 10 points.
		expire(player);
		trigger(player, event.getAmount());
		float absorbed = Math.min(event.getAmount(), remaining(player));
		if (absorbed <= 0) {
			return;
		}
		event.setAmount(event.getAmount() - absorbed);
		points(player, remaining(player) - absorbed, true);
		// An emptied shield also loses its effect, while READY_AT keeps its cooldown running.
		if (remaining(player) <= 0) {
			clear(player);
		}
	}

	/**
	 * Lowest priority makes this run after other death listeners for the event.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void death(LivingDeathEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			resetAfterDeath(player);
		}
	}

	private static void resetAfterDeath(ServerPlayer player) {
		QuestProgress progress = QuestApi.progress(player);
		// Zeroing READY_AT lets the shield trigger again right after death, and zeroing CAPACITY
		// drops the stored maximum along with the points.
		progress.setValue(READY_AT, 0);
		progress.setValue(EXPIRES_AT, 0);
		progress.setValue(CAPACITY, 0);
		clear(player);
	}

	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			expire(player);
			// Syncing after expire() sends the client the state left once any stale shield has
			// been cleared.
			sync(player);
		}
	}

	@SubscribeEvent
	public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			expire(player);
			sync(player);
		}
	}

	@SubscribeEvent
	public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Ordinary respawns reset the state; returning from The End only checks for expiry.
			if (!event.isEndConquered()) {
				resetAfterDeath(player);
			} else {
				expire(player);
			}
			sync(player);
		}
	}
}
