/*
 * Carries one assistance entry's display data from server to client. The record is built on the
 * server, written field by field into a network buffer by write(), and rebuilt on the receiving
 * side by read().
 */
package net.evvavo.nightfall_invade.assistance;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Immutable presentation snapshot; every string and number is authored server-side. */
public record AssistanceView(String id, Component title, Component description, ItemStack icon, int level, int maxLevel,
		Component status, List<Component> details, List<Component> upgrades, int cooldownTicks, int activeTicks) {
	/**
	 * List.copyOf stores unmodifiable copies and throws on a null list or a null element, so later
	 * changes to the caller's lists never reach the snapshot.
	 */
	public AssistanceView {
		details = List.copyOf(details);
		upgrades = List.copyOf(upgrades);
	}

	public void write(FriendlyByteBuf buffer) {
		buffer.m_130070_(id);
		buffer.m_130083_(title);
		buffer.m_130083_(description);
		buffer.m_130055_(icon);
		buffer.m_130130_(level);
		buffer.m_130130_(maxLevel);
		buffer.m_130083_(status);
		buffer.m_236828_(details, FriendlyByteBuf::m_130083_);
		buffer.m_236828_(upgrades, FriendlyByteBuf::m_130083_);
		buffer.m_130130_(cooldownTicks);
		buffer.m_130130_(activeTicks);
	}

	/**
	 * Values are read in exactly the order write() emits them, so reordering either method alone
	 * corrupts every later field.
	 */
	public static AssistanceView read(FriendlyByteBuf buffer) {
		return new AssistanceView(buffer.m_130277_(), buffer.m_130238_(), buffer.m_130238_(), buffer.m_130267_(),
				buffer.m_130242_(), buffer.m_130242_(), buffer.m_130238_(),
				buffer.m_236845_(FriendlyByteBuf::m_130238_), buffer.m_236845_(FriendlyByteBuf::m_130238_),
				buffer.m_130242_(), buffer.m_130242_());
	}
}
