// Stand-in for Forge's ForgeMod: the attributes Forge adds, registered when this class loads.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION = attribute("step_height_addition",
            new RangedAttribute("forge.step_height", 0.0D, -512.0D, 512.0D));

    private ForgeMod() {
    }

    private static RegistryObject<Attribute> attribute(String name, Attribute attribute) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("forge", name);
        // The attribute is registered as soon as this class loads, unlike Forge, which registers
        // it during its registry event.
        ForgeRegistries.ATTRIBUTES.register(id, attribute);
        return RegistryObject.create(id, ForgeRegistries.ATTRIBUTES);
    }
}
