/*
 * Boots the mod in a test host and checks, in one pass, four things: loading filled its
 * registries, its packets are registered, its login and quest-book hooks ran, and the Aureon boss
 * got its attributes and patch. count measures registry entries by namespace, so each expected
 * number covers every registration the mod makes, not only the ones named here.
 */
package net.evvavo.nightfall_invade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import example.ExampleHost;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.evvavo.nightfall_invade.assets.NFISkills;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.assets.animations.HitAnimations;
import net.evvavo.nightfall_invade.assets.animations.PlayerLightningAnimations;
import net.evvavo.nightfall_invade.assets.animations.VacuumSliceAnimations;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.AureonPatch;
import net.evvavo.nightfall_invade.item.NFIItems;
import net.evvavo.nightfall_invade.network.server.S2CLightningShockPacket;
import net.evvavo.nightfall_invade.network.server.S2CRitualCounterLockPacket;
import net.evvavo.nightfall_invade.network.server.S2CSealGuardPacket;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;
import net.evvavo.shels_quest_book.encyclopedia.runtime.EncyclopediaManager;
import org.junit.jupiter.api.Test;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

class ModLoadTest {

    /**
     * Counts the registry keys whose m_135827_ equals nightfall_invade; keys from other mods in
     * the same registry are ignored.
     */
    private static long count(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(key -> key.m_135827_().equals("nightfall_invade")).count();
    }

    @Test
    void loadingTheModFillsItsRegistriesAndHooksItIn() {
        // Every later assertion reads state set up while this host was built; nothing else runs
        // before them.
        ExampleHost host = new ExampleHost("Loader");

        assertEquals(12, count(ForgeRegistries.ENTITY_TYPES));
        assertEquals(4, count(ForgeRegistries.MOB_EFFECTS));
        // Ten matches NFIParticles: nine simple types plus the position-follow type.
        assertEquals(10, count(ForgeRegistries.PARTICLE_TYPES));
        assertEquals(3, count(ForgeRegistries.SOUND_EVENTS));
        // The guide book must resolve through its full id to the very instance that NFIItems
        // holds.
        assertEquals(NFIItems.GUIDE_BOOK.get(), ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("nightfall_invade:guide_book")));
        // Each skill must round-trip: looking it up by its own registry name gives back the same
        // instance.
        for (Skill skill : List.of(NFISkills.LIGHTNING_CHASE, NFISkills.AERIAL_LIGHTNING_SPEAR, NFISkills.BLOOD_BOOM, NFISkills.BLOOD_SLASH)) {
            assertEquals(skill, Skill.byName(skill.getRegistryName()));
        }
        assertNotNull(HitAnimations.BROKEN);
        assertNotNull(VacuumSliceAnimations.SHOOT);
        assertNotNull(PlayerLightningAnimations.LIGHTNING_CHASE);
        assertNotNull(AureonAnimations.VACUUM_SLICE);
        // The Aureon damage cap config must read 0.05 at load, compared as an exact double.
        assertEquals(0.05D, BossConfig.AUREON.DAMAGE_CAP.get());

        // Every registered packet reaches the client; an unregistered one would throw.
        PacketDistributor.PacketTarget toPlayer = PacketDistributor.PLAYER.with(() -> host.player);
        NightFallInvade.CHANNEL.send(toPlayer, new S2CSealGuardPacket(1.0F, 2.0F, 3, false));
        // One boolean on the wire; with false, the client handler triggers only the shock shader
        // and not the mark burst.
        NightFallInvade.CHANNEL.send(toPlayer, new S2CLightningShockPacket(false));
        // Only the send is exercised here: it must not throw.
        NightFallInvade.CHANNEL.send(toPlayer, new S2CRitualCounterLockPacket(-1, false));

        // The login subscriber gave the guide book, and the quest book registrations arrived.
        assertTrue(host.player.m_150109_().m_36063_(new ItemStack(NFIItems.GUIDE_BOOK.get())));
        assertNotNull(QuestApi.definition("nightfall_invade:chaos_book"));
        assertTrue(DialogueManager.DIALOGUES.keySet().containsAll(List.of("nightfall_invade:chaos_book", "nightfall_invade:aureon_talk", "nightfall_invade:scarlet_talk")));
        // Exactly three encyclopedia entries are expected in total, since the map is not filtered
        // by namespace.
        assertEquals(3, EncyclopediaManager.ENTRIES.size());

        // ModEvent gave the boss its attributes and its patch.
        Aureon aureon = assertInstanceOf(Aureon.class, host.summon("nightfall_invade:aureon", 4, host.level.floorY, 0));
        // 450 is the attribute value ModEvent supplied, read straight from the live entity.
        assertEquals(450.0D, aureon.m_21133_(Attributes.f_22276_));
        assertNotNull(EpicFightCapabilities.getEntityPatch(aureon, AureonPatch.class));
    }
}
