/*
 * Entry point of the mod. Its constructor runs once at load and does four things in turn. It
 * attaches the five deferred registers (sounds, effects, particles, entities, items) to the mod
 * bus. It hooks animation building and hands the skill category and slot enums to Epic Fight. Then
 * it registers the common config and the guide book rules. Last, it assigns network message ids on
 * the shared CHANNEL. registerAnimations fills every animation group through a single builder
 * under the nightfall_invade namespace.
 */
package net.evvavo.nightfall_invade;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.evvavo.nightfall_invade.assets.NFISkillCategories;
import net.evvavo.nightfall_invade.assets.NFISkillSlots;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.assets.animations.ExecutionAnimations;
import net.evvavo.nightfall_invade.assets.animations.HitAnimations;
import net.evvavo.nightfall_invade.assets.animations.PlayerLightningAnimations;
import net.evvavo.nightfall_invade.assets.animations.ScarletHunterAnimations;
import net.evvavo.nightfall_invade.assets.animations.VacuumSliceAnimations;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;
import net.evvavo.nightfall_invade.entity.NFIEntities;
import net.evvavo.nightfall_invade.event.forge.GuideBookEvents;
import net.evvavo.nightfall_invade.item.NFIItems;
import net.evvavo.nightfall_invade.network.client.C2SAssistancePacket;
import net.evvavo.nightfall_invade.network.server.S2CAssistancePacket;
import net.evvavo.nightfall_invade.network.server.S2CLightningShockPacket;
import net.evvavo.nightfall_invade.network.server.S2CRitualCounterLockPacket;
import net.evvavo.nightfall_invade.network.server.S2CSealGuardPacket;
import net.evvavo.nightfall_invade.particle.NFIParticles;
import net.evvavo.nightfall_invade.sound.NFISounds;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.skill.SkillSlot;

@Mod("nightfall_invade")
public class NightFallInvade {

    /**
     * Both acceptance checks below compare with equals against this string, so client and server
     * must carry the same value to use the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * One channel, nightfall_invade:main, carries every message registered in the constructor;
     * other code sends through this static field.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public NightFallInvade() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        NFISounds.SOUNDS.register(modBus);
        NFIMobEffects.MOB_EFFECTS.register(modBus);
        NFIParticles.PARTICLES.register(modBus);
        NFIEntities.ENTITIES.register(modBus);
        NFIItems.ITEMS.register(modBus);

        // Animation groups are built only when Epic Fight posts its registry event on the mod bus,
        // not here in the constructor.
        modBus.addListener(NightFallInvade::registerAnimations);
        // Both enum classes go under the nightfall_invade namespace; the slot constant refers to
        // the category constant NFI_COMBAT_ART.
        SkillCategory.ENUM_MANAGER.registerEnumCls("nightfall_invade", NFISkillCategories.class);
        SkillSlot.ENUM_MANAGER.registerEnumCls("nightfall_invade", NFISkillSlots.class);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, BossConfig.SPEC);
        GuideBookEvents.registerRules();

        // Ids are handed out in call order: S2CAssistancePacket 0, S2CSealGuardPacket 1,
        // S2CRitualCounterLockPacket 2, S2CLightningShockPacket 3, C2SAssistancePacket 4. The last
        // call does not increment because nothing follows it. Inserting a message in the middle
        // shifts every later id, and both sides only agree because they run this same sequence.
        int id = 0;
        CHANNEL.registerMessage(id++, S2CAssistancePacket.class, S2CAssistancePacket::encode, S2CAssistancePacket::decode, S2CAssistancePacket::handle);
        CHANNEL.registerMessage(id++, S2CSealGuardPacket.class, S2CSealGuardPacket::encode, S2CSealGuardPacket::decode, S2CSealGuardPacket::handle);
        CHANNEL.registerMessage(id++, S2CRitualCounterLockPacket.class, S2CRitualCounterLockPacket::encode, S2CRitualCounterLockPacket::decode, S2CRitualCounterLockPacket::handle);
        CHANNEL.registerMessage(id++, S2CLightningShockPacket.class, S2CLightningShockPacket::encode, S2CLightningShockPacket::decode, S2CLightningShockPacket::handle);
        CHANNEL.registerMessage(id, C2SAssistancePacket.class, C2SAssistancePacket::encode, C2SAssistancePacket::decode, C2SAssistancePacket::handle);
    }

    /**
     * All six groups share one builder, and each build call fills that group's static accessors,
     * which stay null until this event has run.
     */
    private static void registerAnimations(AnimationManager.AnimationRegistryEvent event) {
        event.newBuilder("nightfall_invade", builder -> {
            HitAnimations.build(builder);
            ExecutionAnimations.build(builder);
            ScarletHunterAnimations.build(builder);
            VacuumSliceAnimations.build(builder);
            PlayerLightningAnimations.build(builder);
            AureonAnimations.build(builder);
        });
    }
}
