// Stand-in for the behaviour engine's damage type tags marking execution damage.
package net.evvavo.combat_evolution.damage_source;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public class CEDamageTypeTags {
    /** Damage dealt during an execution. */
    public static final TagKey<DamageType> EXECUTION = create("execution");
    /** The finishing hit of an execution. */
    public static final TagKey<DamageType> EXECUTION_FINISHED = create("execution_finished");

    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("combat_evolution", name));
    }
}
