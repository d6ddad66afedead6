// Stand-in for the game's LocalPlayer: the client's copy of the logged-in ServerPlayer; it lives in the ClientLevel and reads its id, health, attributes, effects, inventory and mode from the server player, copying position and age each client tick.
package net.minecraft.client.player;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends AbstractClientPlayer {
    // Null only while the superclass constructors run, so the reads fall back to this player's own state then.
    private final ServerPlayer serverPlayer;

    /** Host-facing: the client player for the given logged-in server player. */
    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_6302_());
        this.serverPlayer = serverPlayer;
        mirrorServerPlayer();
    }

    /** Host-facing: the server player this client player mirrors. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Copies position, rotation, motion and age from the server player (the client runs this each tick). */
    public void mirrorServerPlayer() {
        m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        f_19854_ = serverPlayer.f_19854_;
        f_19855_ = serverPlayer.f_19855_;
        f_19856_ = serverPlayer.f_19856_;
        m_146922_(serverPlayer.m_146908_());
        m_146926_(serverPlayer.m_146909_());
        f_19859_ = serverPlayer.f_19859_;
        f_19860_ = serverPlayer.f_19860_;
        m_20256_(serverPlayer.m_20184_());
        f_19797_ = serverPlayer.f_19797_;
    }

    @Override
    public int m_19879_() {
        return serverPlayer == null ? super.m_19879_() : serverPlayer.m_19879_();
    }

    @Override
    public boolean m_6084_() {
        return serverPlayer == null ? super.m_6084_() : serverPlayer.m_6084_();
    }

    @Override
    public float m_21223_() {
        return serverPlayer == null ? super.m_21223_() : serverPlayer.m_21223_();
    }

    @Override
    public float m_6103_() {
        return serverPlayer == null ? super.m_6103_() : serverPlayer.m_6103_();
    }

    @Override
    public AttributeInstance m_21051_(Attribute attribute) {
        return serverPlayer == null ? super.m_21051_(attribute) : serverPlayer.m_21051_(attribute);
    }

    @Override
    public Collection<MobEffectInstance> m_21220_() {
        return serverPlayer == null ? super.m_21220_() : serverPlayer.m_21220_();
    }

    @Override
    public boolean m_21023_(MobEffect effect) {
        return serverPlayer == null ? super.m_21023_(effect) : serverPlayer.m_21023_(effect);
    }

    @Nullable
    @Override
    public MobEffectInstance m_21124_(MobEffect effect) {
        return serverPlayer == null ? super.m_21124_(effect) : serverPlayer.m_21124_(effect);
    }

    @Override
    public Inventory m_150109_() {
        return serverPlayer == null ? super.m_150109_() : serverPlayer.m_150109_();
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return serverPlayer == null ? super.m_6844_(slot) : serverPlayer.m_6844_(slot);
    }

    @Override
    public boolean m_7500_() {
        return serverPlayer == null ? super.m_7500_() : serverPlayer.m_7500_();
    }

    @Override
    public boolean m_5833_() {
        return serverPlayer == null ? super.m_5833_() : serverPlayer.m_5833_();
    }
}
