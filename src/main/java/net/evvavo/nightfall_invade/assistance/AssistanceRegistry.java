/*
 * Keeps an ordered server-side table of assistance providers keyed by namespaced id, and turns it
 * into per-player snapshots for that player's client. Providers are registered once. views() then
 * calls every provider for the given player in registration order, and send() wraps that list and
 * the open flag in one packet to the same player.
 */
package net.evvavo.nightfall_invade.assistance;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;
import net.evvavo.nightfall_invade.NightFallInvade;
import net.evvavo.nightfall_invade.network.server.S2CAssistancePacket;

/** Fixed server-authored assistance list. The snapshot is computed on demand and never cached as authority. */
public class AssistanceRegistry {
	/**
	 * LinkedHashMap keeps registration order, and that is the order of the entries in every
	 * snapshot.
	 */
	private static final Map<String, Function<ServerPlayer, AssistanceView>> ENTRIES = new LinkedHashMap<>();

	private AssistanceRegistry() {
	}

	public static void register(String id, Function<ServerPlayer, AssistanceView> provider) {
		// The colon check rejects bare paths that would otherwise parse under the default
		// namespace. requireNonNull runs before putIfAbsent, so a null provider throws without
		// being stored.
		if (!id.contains(":") || ResourceLocation.m_135820_(id) == null) {
			throw new IllegalArgumentException("辅助效果标识必须带命名空间");
		} else if (ENTRIES.putIfAbsent(id, Objects.requireNonNull(provider)) != null) {
			throw new IllegalArgumentException("辅助效果重复：" + id);
		}
	}

	public static List<AssistanceView> views(ServerPlayer player) {
		return ENTRIES.entrySet().stream().map(entry -> {
			AssistanceView view = entry.getValue().apply(player);
			// Each provider must echo its own key, so one mismatched snapshot fails the whole list
			// instead of being sent under the wrong id.
			if (!view.id().equals(entry.getKey())) {
				throw new IllegalStateException("辅助效果快照标识不匹配");
			}
			return view;
		}).toList();
	}

	public static void send(ServerPlayer player, boolean open) {
		NightFallInvade.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new S2CAssistancePacket(open, views(player)));
	}
}
