// Stand-in for Epic Fight's mod class: registers its content, posts the patch/animation/skill registration events at common setup, attaches and ticks entity patches, and judges, adds to and staggers hits.
package yesman.epicfight.main;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.client.events.engine.ControllEngine;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.ExtraDamageInstance;
import yesman.epicfight.world.damagesource.StunType;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;
import yesman.epicfight.world.item.EpicFightItems;

@Mod(EpicFightMod.MODID)
public class EpicFightMod {
    public static final String MODID = "epicfight";

    private final IEventBus modBus;

    public EpicFightMod() {
        this.modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Only attributes, items and sounds are registered in this stub; Epic Fight's mod class
        // also registers other content, such as particles and entities.
        EpicFightAttributes.ATTRIBUTES.register(this.modBus);
        EpicFightItems.ITEMS.register(this.modBus);
        EpicFightSounds.SOUNDS.register(this.modBus);
        EpicFightNetworkManager.registerPackets();
        this.modBus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class, EpicFightMod::addPlayerAttributes);
        this.modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::commonSetup);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AttachCapabilitiesEvent.class, EpicFightMod::attachPatch);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, EntityJoinLevelEvent.class, EpicFightMod::onJoinLevel);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingEvent.LivingTickEvent.class, EpicFightMod::tickPatch);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingAttackEvent.class, EpicFightMod::onLivingAttack);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, EpicFightMod::addExtraDamage);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            RenderEngine.register(this.modBus);
            ControllEngine.register();
        });
    }

    /** Players get Epic Fight's combat and stamina attributes. */
    private static void addPlayerAttributes(EntityAttributeCreationEvent event) {
        event.put(EntityType.f_20532_, Player.m_36340_()
                .m_22268_(EpicFightAttributes.MAX_STRIKES.get(), 1.0D)
                .m_22268_(EpicFightAttributes.ARMOR_NEGATION.get(), 0.0D)
                .m_22268_(EpicFightAttributes.IMPACT.get(), 0.5D)
                .m_22268_(EpicFightAttributes.STUN_ARMOR.get(), 0.0D)
                .m_22268_(EpicFightAttributes.MAX_STAMINA.get(), 15.0D)
                .m_22268_(EpicFightAttributes.STAMINA_REGEN.get(), 1.0D)
                .m_22265_());
    }

    /**
     * The registered skill categories and slots, patch factories, then Epic Fight's animations and the mods'
     * (AnimationRegistryEvent), then skills (SkillBuildEvent).
     */
    @SuppressWarnings("rawtypes")
    private void commonSetup(FMLCommonSetupEvent event) {
        SkillCategory.ENUM_MANAGER.loadEnum();
        SkillSlot.ENUM_MANAGER.loadEnum();
        Map<EntityType<?>, Function<Entity, Supplier>> factories = new HashMap<>();
        this.modBus.post(new EntityPatchRegistryEvent(factories));
        EpicFightCapabilities.registerFactories(factories);
        Animations.build(new AnimationManager.AnimationBuilder(MODID));
        this.modBus.post(new AnimationManager.AnimationRegistryEvent());
        this.modBus.post(new SkillBuildEvent());
        // After the mods' own subscribers: their LOWEST damage handlers see the target before the stun replaces its animation.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingDamageEvent.class, EpicFightMod::applyStun);
    }

    @SuppressWarnings("rawtypes")
    private static void attachPatch(AttachCapabilitiesEvent event) {
        if (event.getObject() instanceof Entity entity) {
            // This stub keeps the patch in a weak map; Epic Fight instead adds it to the entity as
            // a Forge capability through this event.
            EpicFightCapabilities.attach(entity);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void onJoinLevel(EntityJoinLevelEvent event) {
        EntityPatch patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), EntityPatch.class);
        if (patch != null) {
            patch.onJoinWorld(event.getEntity(), event);
            patch.onAddedToWorld();
        }
    }

    private static void tickPatch(LivingEvent.LivingTickEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null) {
            patch.tick(event);
        }
    }

    /**
     * The hurt entity's patch judges the hit (tryHurt); a hit that deals no damage (missed, blocked) is canceled, and the
     * attacking patch (of the direct attacker) is told the result.
     */
    private static void onLivingAttack(LivingAttackEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null) {
            AttackResult result = patch.tryHurt(event.getSource(), event.getAmount());
            if (!result.resultType.dealtDamage()) {
                event.setCanceled(true);
                LivingEntityPatch<?> attacker = EpicFightCapabilities.getEntityPatch(event.getSource().m_7640_(), LivingEntityPatch.class);
                if (attacker != null) {
                    attacker.setLastAttackResult(result);
                }
            }
        }
    }

    /** An Epic Fight hit adds its extra damages (computed from the hit's own amount). */
    private static void addExtraDamage(LivingHurtEvent event) {
        if (event.getSource() instanceof EpicFightDamageSource source && !source.getExtraDamages().isEmpty()) {
            LivingEntity attacker = source.m_7639_() instanceof LivingEntity living ? living : null;
            float base = event.getAmount();
            float total = base;
            for (ExtraDamageInstance extra : source.getExtraDamages()) {
                total += extra.get(attacker, source.getUsedItem(), event.getEntity(), base);
            }
            event.setAmount(total);
        }
    }

    /** An Epic Fight hit that deals damage staggers a patched target by its stun type. */
    private static void applyStun(LivingDamageEvent event) {
        if (event.getSource() instanceof EpicFightDamageSource source && source.getStunType() != StunType.NONE && event.getAmount() > 0.0F) {
            LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
            if (patch != null) {
                patch.applyStun(source.getStunType(), source.getImpact());
            }
        }
    }
}
