// Stand-in for the game's ModelLayerLocation: the id of a model layer and its layer name.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
}
