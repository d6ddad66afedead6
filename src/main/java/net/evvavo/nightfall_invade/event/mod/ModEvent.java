/*
 * Registers attributes and Epic Fight patches for the mod's entities on the mod event bus, with
 * one handler for each event. Attributes come from each entity class's static createAttributes
 * builder. Patches are supplied as factories keyed by entity type. RitualCrystal receives
 * attributes but is left out of the patch registry, so it has no patch entry here.
 */
package net.evvavo.nightfall_invade.event.mod;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.entity.NFIEntities;
import net.evvavo.nightfall_invade.entity.arterius.Arterius;
import net.evvavo.nightfall_invade.entity.arterius.ArteriusPatch;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.AureonPatch;
import net.evvavo.nightfall_invade.entity.aureon.ritual.RitualCrystal;
import net.evvavo.nightfall_invade.entity.fallen_knight.FallenKnight;
import net.evvavo.nightfall_invade.entity.fallen_knight.FallenKnightPatch;
import net.evvavo.nightfall_invade.entity.misc.blood_slash.BloodSlashEntity;
import net.evvavo.nightfall_invade.entity.misc.blood_slash.BloodSlashPatch;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClone;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClonePatch;
import net.evvavo.nightfall_invade.entity.misc.vacuum_slice.VacuumSliceEntity;
import net.evvavo.nightfall_invade.entity.misc.vacuum_slice.VacuumSlicePatch;
import net.evvavo.nightfall_invade.entity.scarlet_hunter.ScarletHunter;
import net.evvavo.nightfall_invade.entity.scarlet_hunter.ScarletHunterPatch;

import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;

@Mod.EventBusSubscriber(modid = "nightfall_invade",bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEvent {
    @SubscribeEvent
    public static void entityAttributes(EntityAttributeCreationEvent event){
        // Each put pairs an entity type from NFIEntities with the result of calling m_22265_ on
        // that class's createAttributes builder. Any entity type added to NFIEntities that needs
        // attributes must get a matching line here.
        event.put(NFIEntities.VACUUM_SLICE.get(), VacuumSliceEntity.createAttributes().m_22265_());
        event.put(NFIEntities.RITUAL_CRYSTAL.get(), RitualCrystal.createAttributes().m_22265_());
        event.put(NFIEntities.LIGHTNING_CLONE.get(), LightningClone.createAttributes().m_22265_());
        event.put(NFIEntities.ARTERIUS.get(), Arterius.createAttributes().m_22265_());
        event.put(NFIEntities.SCARLET_HUNTER.get(), ScarletHunter.createAttributes().m_22265_());
        event.put(NFIEntities.AUREON.get(), Aureon.createAttributes().m_22265_());
        event.put(NFIEntities.FALLEN_KNIGHT.get(), FallenKnight.createAttributes().m_22265_());
        event.put(NFIEntities.BLOOD_SLASH.get(), BloodSlashEntity.createAttributes().m_22265_());
    }

    /**
     * Runs when Epic Fight's EntityPatchRegistryEvent is posted and fills the map returned by
     * getTypeEntry.
     */
    @SubscribeEvent
    public static void setPatch(EntityPatchRegistryEvent event){
        // Each lambda ignores its entity argument and returns the patch constructor reference, so
        // every entity of that type gets a new patch of the same class. A second put for the same
        // type would replace the first.
        event.getTypeEntry().put(NFIEntities.VACUUM_SLICE.get(), entity -> VacuumSlicePatch::new);
        event.getTypeEntry().put(NFIEntities.LIGHTNING_CLONE.get(), entity -> LightningClonePatch::new);
        event.getTypeEntry().put(NFIEntities.ARTERIUS.get(), entity -> ArteriusPatch::new);
        event.getTypeEntry().put(NFIEntities.SCARLET_HUNTER.get(), entity -> ScarletHunterPatch::new);
        event.getTypeEntry().put(NFIEntities.AUREON.get(), entity -> AureonPatch::new);
        event.getTypeEntry().put(NFIEntities.FALLEN_KNIGHT.get(), entity -> FallenKnightPatch::new);
        event.getTypeEntry().put(NFIEntities.BLOOD_SLASH.get(), entity -> BloodSlashPatch::new);
    }

}
