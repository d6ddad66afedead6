/*
 * Client-only handlers for four mod-bus registration events. Each handler maps an object from
 * NFIEntities or NFIParticles, read with get(), to its renderer, patched renderer or particle
 * provider. Because of those get() calls, the handlers rely on the deferred registers having been
 * filled. The key handler only makes COMBAT_ART known; reading its presses happens in
 * NFIKeyMappings' client tick.
 */
package net.evvavo.nightfall_invade.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.entity.NFIEntities;
import net.evvavo.nightfall_invade.entity.aureon.client.AureonRenderer;
import net.evvavo.nightfall_invade.entity.aureon.client.PatchedAureonRenderer;
import net.evvavo.nightfall_invade.entity.aureon.client.RitualCrystalRenderer;
import net.evvavo.nightfall_invade.entity.boss.client.HumanoidBossRenderer;
import net.evvavo.nightfall_invade.entity.misc.blood_bomb.client.BloodBoomRenderer;
import net.evvavo.nightfall_invade.entity.misc.blood_slash.BloodSlashRenderer;
import net.evvavo.nightfall_invade.entity.misc.lightning.client.ArcBallRenderer;
import net.evvavo.nightfall_invade.entity.misc.lightning.client.DelayedLightningRenderer;
import net.evvavo.nightfall_invade.entity.misc.lightning.client.LightningCloneRenderer;
import net.evvavo.nightfall_invade.entity.misc.lightning.client.LightningSpearRenderer;
import net.evvavo.nightfall_invade.entity.misc.lightning.client.PatchedLightningCloneRenderer;
import net.evvavo.nightfall_invade.entity.misc.vacuum_slice.VacuumSliceRenderer;
import net.evvavo.nightfall_invade.particle.NFIParticles;
import net.evvavo.nightfall_invade.particle.particles.BloodBoomTrailParticle;
import net.evvavo.nightfall_invade.particle.particles.BloodParticle;
import net.evvavo.nightfall_invade.particle.particles.ElectricityPositionFollowParticle;
import net.evvavo.nightfall_invade.particle.particles.GoldenAfterimageParticle;
import net.evvavo.nightfall_invade.particle.particles.LightningBurstParticle;
import net.evvavo.nightfall_invade.particle.particles.LightningLeaderParticle;
import net.evvavo.nightfall_invade.particle.particles.LightningSpearFlashParticle;
import net.evvavo.nightfall_invade.particle.particles.LightningStepTrailParticle;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;

/**
 * The client's registrations on the mod bus: entity renderers, the patched renderers that draw
 * the bosses and the clone as posed meshes, the particle providers and the combat art key.
 */
@Mod.EventBusSubscriber(modid = "nightfall_invade", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Only the static handlers are used, so no instance is ever made.
     */
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(NFIEntities.ARC_BALL.get(), ArcBallRenderer::new);
        event.registerEntityRenderer(NFIEntities.DELAYED_LIGHTNING.get(), DelayedLightningRenderer::new);
        event.registerEntityRenderer(NFIEntities.LIGHTNING_SPEAR.get(), LightningSpearRenderer::new);
        event.registerEntityRenderer(NFIEntities.LIGHTNING_CLONE.get(), LightningCloneRenderer::new);
        event.registerEntityRenderer(NFIEntities.AUREON.get(), AureonRenderer::new);
        event.registerEntityRenderer(NFIEntities.RITUAL_CRYSTAL.get(), RitualCrystalRenderer::new);
        event.registerEntityRenderer(NFIEntities.BLOOD_BOOM.get(), BloodBoomRenderer::new);
        event.registerEntityRenderer(NFIEntities.BLOOD_SLASH.get(), BloodSlashRenderer::new);
        event.registerEntityRenderer(NFIEntities.VACUUM_SLICE.get(), VacuumSliceRenderer::new);
        // The name becomes the texture path, for example "arterius" gives
        // nightfall_invade:textures/entity/arterius.png.
        event.registerEntityRenderer(NFIEntities.ARTERIUS.get(), context -> new HumanoidBossRenderer<>(context, "arterius"));
        event.registerEntityRenderer(NFIEntities.SCARLET_HUNTER.get(), context -> new HumanoidBossRenderer<>(context, "scarlet_hunter"));
        event.registerEntityRenderer(NFIEntities.FALLEN_KNIGHT.get(), context -> new HumanoidBossRenderer<>(context, "fallen_knight"));
    }

    @SubscribeEvent
    public static void registerPatchedRenderers(PatchedRenderersEvent.Add event) {
        event.addPatchedEntityRenderer(NFIEntities.AUREON.get(), type -> new PatchedAureonRenderer(event.getContext(), type));
        event.addPatchedEntityRenderer(NFIEntities.LIGHTNING_CLONE.get(), type -> new PatchedLightningCloneRenderer(event.getContext(), type));
        event.addPatchedEntityRenderer(NFIEntities.ARTERIUS.get(), type -> new PHumanoidRenderer<>(Meshes.BIPED_OLD_TEX, event.getContext(), type));
        event.addPatchedEntityRenderer(NFIEntities.SCARLET_HUNTER.get(), type -> new PHumanoidRenderer<>(Meshes.BIPED_OLD_TEX, event.getContext(), type));
        event.addPatchedEntityRenderer(NFIEntities.FALLEN_KNIGHT.get(), type -> new PHumanoidRenderer<>(Meshes.BIPED_OLD_TEX, event.getContext(), type));
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(NFIParticles.BLOOD_A.get(), BloodParticle.Provider::new);
        event.registerSpecial(NFIParticles.BLOOD_BOOM_TRAIL.get(), new BloodBoomTrailParticle.Provider());
        event.registerSpecial(NFIParticles.GOLDEN_AFTERIMAGE.get(), new GoldenAfterimageParticle.Provider());
        event.registerSpriteSet(NFIParticles.LIGHTNING_BURST.get(), LightningBurstParticle.Provider::new);
        // Both burst types use one provider class. The red one passes true as the extra
        // constructor argument, while the plain one uses the one-argument constructor.
        event.registerSpriteSet(NFIParticles.RED_LIGHTNING_BURST.get(), sprites -> new LightningBurstParticle.Provider(sprites, true));
        // The leader reads its colour from its source column, so both types share one provider.
        event.registerSpriteSet(NFIParticles.LIGHTNING_LEADER.get(), LightningLeaderParticle.Provider::new);
        event.registerSpriteSet(NFIParticles.RED_LIGHTNING_LEADER.get(), LightningLeaderParticle.Provider::new);
        event.registerSpriteSet(NFIParticles.LIGHTNING_SPEAR_FLASH.get(), LightningSpearFlashParticle.Provider::new);
        event.registerSpriteSet(NFIParticles.LIGHTNING_STEP_TRAIL.get(), LightningStepTrailParticle.Provider::new);
        event.registerSpriteSet(NFIParticles.ELECTRICITY_POSITION_FOLLOW.get(), ElectricityPositionFollowParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(NFIKeyMappings.COMBAT_ART);
    }
}
