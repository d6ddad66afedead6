// Stand-in for Epic Fight's EpicFightDamageTypeTags: damage-type tags that let a hit pass dodges, guards and parries.
package yesman.epicfight.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public class EpicFightDamageTypeTags {
    public static final TagKey<DamageType> BYPASS_DODGE = create("bypass_dodge");
    public static final TagKey<DamageType> UNBLOCKALBE = create("unblockable");
    public static final TagKey<DamageType> GUARD_PUNCTURE = create("guard_puncture");

    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("epicfight", name));
    }
}
