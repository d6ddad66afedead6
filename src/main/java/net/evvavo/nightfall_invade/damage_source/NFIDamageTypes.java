/*
 * Holds the registry key other code uses to refer to the mod's blood slash damage type.
 */
package net.evvavo.nightfall_invade.damage_source;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class NFIDamageTypes {

    /**
     * Pairs the registry key Registries.f_268580_ with the id nightfall_invade:blood_slash, and is
     * created once when the class loads.
     */
    public static final ResourceKey<DamageType> BLOOD_SLASH = ResourceKey.m_135785_(
            Registries.f_268580_,
            ResourceLocation.fromNamespaceAndPath("nightfall_invade", "blood_slash")
    );
}
