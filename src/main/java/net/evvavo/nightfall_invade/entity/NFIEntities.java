/*
 * Registers the mod's twelve entity types on one deferred register. Each field pairs a name with a
 * builder made from the entity's constructor, a mob category and two floats passed to m_20699_.
 * The four fighters (Aureon, Arterius, the Scarlet Hunter and the Fallen Knight) use
 * MobCategory.MONSTER and the same 0.6F, 1.95F pair. The eight cast objects and effect entities
 * use MobCategory.MISC. The register is attached to the mod bus by the mod constructor, and client
 * code reads these fields with get() to bind renderers.
 */
package net.evvavo.nightfall_invade.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.evvavo.nightfall_invade.entity.arterius.Arterius;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.ritual.RitualCrystal;
import net.evvavo.nightfall_invade.entity.fallen_knight.FallenKnight;
import net.evvavo.nightfall_invade.entity.misc.blood_bomb.BloodBoom;
import net.evvavo.nightfall_invade.entity.misc.blood_slash.BloodSlashEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.ArcBallEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.DelayedLightningEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClone;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearEntity;
import net.evvavo.nightfall_invade.entity.misc.vacuum_slice.VacuumSliceEntity;
import net.evvavo.nightfall_invade.entity.scarlet_hunter.ScarletHunter;

public class NFIEntities {

    /**
     * Every type below is added through register, so they all share this namespace.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "nightfall_invade");

    /**
     * Each builder is created when the class loads but only turned into a type when the register
     * fires, through the supplier in register.
     */
    public static final RegistryObject<EntityType<ArcBallEntity>> ARC_BALL = register("arc_ball",
            EntityType.Builder.<ArcBallEntity>m_20704_(ArcBallEntity::new, MobCategory.MISC).m_20699_(0.8F, 0.8F));
    public static final RegistryObject<EntityType<DelayedLightningEntity>> DELAYED_LIGHTNING = register("delayed_lightning",
            EntityType.Builder.<DelayedLightningEntity>m_20704_(DelayedLightningEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F));
    public static final RegistryObject<EntityType<LightningSpearEntity>> LIGHTNING_SPEAR = register("lightning_spear",
            EntityType.Builder.<LightningSpearEntity>m_20704_(LightningSpearEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final RegistryObject<EntityType<LightningClone>> LIGHTNING_CLONE = register("lightning_clone",
            EntityType.Builder.<LightningClone>m_20704_(LightningClone::new, MobCategory.MISC).m_20699_(0.6F, 1.8F));
    /**
     * Aureon is the first type in MobCategory.MONSTER; Arterius, the Scarlet Hunter and the Fallen
     * Knight below use the same category and float pair.
     */
    public static final RegistryObject<EntityType<Aureon>> AUREON = register("aureon",
            EntityType.Builder.<Aureon>m_20704_(Aureon::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final RegistryObject<EntityType<RitualCrystal>> RITUAL_CRYSTAL = register("ritual_crystal",
            EntityType.Builder.<RitualCrystal>m_20704_(RitualCrystal::new, MobCategory.MISC).m_20699_(1.0F, 2.0F));
    public static final RegistryObject<EntityType<VacuumSliceEntity>> VACUUM_SLICE = register("vacuum_slice",
            EntityType.Builder.<VacuumSliceEntity>m_20704_(VacuumSliceEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F));
    public static final RegistryObject<EntityType<BloodBoom>> BLOOD_BOOM = register("blood_boom",
            EntityType.Builder.<BloodBoom>m_20704_(BloodBoom::new, MobCategory.MISC).m_20699_(0.3F, 0.3F));
    public static final RegistryObject<EntityType<BloodSlashEntity>> BLOOD_SLASH = register("blood_slash",
            EntityType.Builder.<BloodSlashEntity>m_20704_(BloodSlashEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F));
    public static final RegistryObject<EntityType<Arterius>> ARTERIUS = register("arterius",
            EntityType.Builder.<Arterius>m_20704_(Arterius::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final RegistryObject<EntityType<ScarletHunter>> SCARLET_HUNTER = register("scarlet_hunter",
            EntityType.Builder.<ScarletHunter>m_20704_(ScarletHunter::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final RegistryObject<EntityType<FallenKnight>> FALLEN_KNIGHT = register("fallen_knight",
            EntityType.Builder.<FallenKnight>m_20704_(FallenKnight::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));

    /**
     * Wraps the builder in a supplier, so m_20712_ runs only when the deferred register fires. It
     * receives the full id built from the name, for example "arc_ball" gives
     * "nightfall_invade:arc_ball". Because the same name serves as the registry path and inside
     * that id, the two always match.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> register(String name, EntityType.Builder<T> builder) {
        return ENTITIES.register(name, () -> builder.m_20712_("nightfall_invade:" + name));
    }

    private NFIEntities() {
    }
}
