// Stand-in for the behaviour engine's boss bar: name, progress, visibility, stamina and custom data,
// shown to the players added to it (kept server side; nothing is drawn).
package net.evvavo.combat_evolution.bossbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.evvavo.combat_evolution.ai.StaminaStatus;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CEBossEvent {
    private static final Set<CEBossEvent> ALL = Collections.newSetFromMap(new WeakHashMap<>());
    private final String displayType;
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private Component name;
    private float progress = 1.0F;
    private boolean visible = true;
    private CompoundTag customData = new CompoundTag();
    private StaminaStatus staminaStatus = StaminaStatus.COMMON;
    private float stamina = 1.0F;

    /** displayType names the bar's look on the client. */
    public CEBossEvent(String displayType, Component name) {
        this.displayType = displayType;
        this.name = name;
        ALL.add(this);
    }

    /** Host-facing: the bars a player's client shows now (visible, player added). */
    public static List<CEBossEvent> shownTo(ServerPlayer player) {
        return ALL.stream().filter(event -> event.visible && event.players.contains(player)).toList();
    }

    public String getDisplayType() {
        return this.displayType;
    }

    public Component m_18861_() {
        return this.name;
    }

    public void m_6456_(Component name) {
        this.name = name;
    }

    public float m_142717_() {
        return this.progress;
    }

    public void m_142711_(float progress) {
        this.progress = progress;
    }

    public boolean m_8323_() {
        return this.visible;
    }

    public void m_8321_(boolean visible) {
        this.visible = visible;
    }

    public void m_6543_(ServerPlayer player) {
        this.players.add(player);
    }

    public void m_6539_(ServerPlayer player) {
        this.players.remove(player);
    }

    public void m_7706_() {
        this.players.clear();
    }

    public Collection<ServerPlayer> m_8324_() {
        return new ArrayList<>(this.players);
    }

    public CompoundTag getCustomData() {
        return this.customData;
    }

    public void updateCustomData(CompoundTag data) {
        this.customData = data;
    }

    public StaminaStatus getStaminaStatus() {
        return this.staminaStatus;
    }

    public void setStaminaStatus(StaminaStatus status) {
        this.staminaStatus = status;
    }

    /** Stamina shown under the bar, 0 to 1. */
    public float getStamina() {
        return this.stamina;
    }

    public void setStamina(float stamina) {
        this.stamina = stamina;
    }
}
