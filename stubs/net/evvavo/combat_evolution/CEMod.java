// Stand-in for the behaviour engine's mod class (also hooks in the other mods' holders): registers
// the mob effects, particles (with plain providers), sounds and items, builds the holder animations,
// and owns CE's channel.
package net.evvavo.combat_evolution;

import java.util.List;

import com.asanginxst.epicfightx.gameassets.animations.AnimationsX;
import com.hm.efn.client.sound.EFNSounds;
import com.hm.efn.gameasset.animations.EFNDodgeAnimations;
import com.hm.efn.gameasset.animations.EFNLanceAnimations;
import com.hm.efn.gameasset.animations.EFNSkillAnimations;
import com.hm.efn.particle.EFNParticles;

import net.evvavo.combat_evolution.api.camera.CEScreenShake;
import net.evvavo.combat_evolution.api.camera.ScreenShakeEffect;
import net.evvavo.combat_evolution.bgm.network.CEMusicNetworkHandler;
import net.evvavo.combat_evolution.bgm.network.CEMusicPacket;
import net.evvavo.combat_evolution.client.particle.CEParticles;
import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.combat_evolution.gameassets.ShieldCounterAnimations;
import net.evvavo.ef_awaken.client.particle.EFAParticles;
import net.evvavo.ef_awaken.efassets.animations.StraightSwordAnimations;
import net.evvavo.ef_awaken.item.EFAItems;
import net.evvavo.ef_awaken.sound.EFASounds;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import yesman.epicfight.api.animation.AnimationManager;

@Mod("combat_evolution")
public class CEMod {
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("combat_evolution", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    static {
        CHANNEL.registerMessage(0, CEMusicPacket.class, CEMusicPacket::encode, CEMusicPacket::decode, CEMusicNetworkHandler::handle);
        CHANNEL.registerMessage(1, ScreenShakeEffect.class, CEScreenShake::encode, CEScreenShake::decode, CEScreenShake::handle);
    }

    public CEMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        CEMobEffects.MOB_EFFECTS.register(modBus);
        CEParticles.PARTICLES.register(modBus);
        EFASounds.SOUNDS.register(modBus);
        EFAParticles.PARTICLES.register(modBus);
        EFAItems.ITEMS.register(modBus);
        EFNSounds.SOUNDS.register(modBus);
        EFNParticles.PARTICLES.register(modBus);
        modBus.addListener(EventPriority.NORMAL, false, AnimationManager.AnimationRegistryEvent.class, CEMod::buildAnimations);
        modBus.addListener(EventPriority.NORMAL, false, RegisterParticleProvidersEvent.class, CEMod::registerParticleProviders);
    }

    /** Each mod's providers for its own particle types: plain ones here, as the stand-in client's for the game's. */
    private static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        for (DeferredRegister<ParticleType<?>> particles : List.of(CEParticles.PARTICLES, EFAParticles.PARTICLES, EFNParticles.PARTICLES))
            particles.getEntries().forEach(type -> event.registerSpecial(type.get(), ParticleEngine.plain()));
    }

    private static void buildAnimations(AnimationManager.AnimationRegistryEvent event) {
        event.newBuilder("combat_evolution", ShieldCounterAnimations::build);
        event.newBuilder("epicfightx", AnimationsX::build);
        event.newBuilder("efn", builder -> {
            EFNDodgeAnimations.build(builder);
            EFNLanceAnimations.build(builder);
            EFNSkillAnimations.build(builder);
        });
        event.newBuilder("ef_awaken", StraightSwordAnimations::build);
    }
}
