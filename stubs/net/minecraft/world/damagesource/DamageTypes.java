// Stand-in for the game's DamageTypes: vanilla damage type keys and their vanilla tag memberships.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DamageTypes {
    public static final ResourceKey<DamageType> f_268450_ = key("magic");
    public static final ResourceKey<DamageType> f_268515_ = key("indirect_magic");
    public static final ResourceKey<DamageType> f_268566_ = key("mob_attack");
    static final ResourceKey<DamageType> GENERIC = key("generic");

    // Which vanilla damage types carry which vanilla damage type tags (no data pack is loaded).
    private static final Map<String, Set<String>> VANILLA_TAGS = Map.of(
            "bypasses_invulnerability", Set.of("fell_out_of_world", "generic_kill"),
            "bypasses_resistance", Set.of("fell_out_of_world", "generic_kill"),
            "bypasses_armor", Set.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither",
                    "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic",
                    "fell_out_of_world", "generic_kill", "sonic_boom", "outside_border"),
            "is_projectile", Set.of("arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball",
                    "wither_skull", "thrown"),
            "is_lightning", Set.of("lightning_bolt"),
            "is_explosion", Set.of("fireworks", "explosion", "player_explosion", "bad_respawn_point"));

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    /**
     * Not part of the game's DamageTypes, whose tag memberships come only from data files; here
     * both tag and type must be in the minecraft namespace, so a type in any other namespace is in
     * no tag.
     */
    static boolean vanillaTagged(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        ResourceLocation tagId = tag.m_203879_(), typeId = type.m_135782_();
        return tagId.m_135827_().equals("minecraft") && typeId.m_135827_().equals("minecraft")
                && VANILLA_TAGS.getOrDefault(tagId.m_135815_(), Set.of()).contains(typeId.m_135815_());
    }
}
