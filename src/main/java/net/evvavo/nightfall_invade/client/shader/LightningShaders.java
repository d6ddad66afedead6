/*
 * Loads the world_warning core shader on the client with DefaultVertexFormat.f_85815_ when shaders
 * are registered. The loaded instance is stored in the static warning field through the callback
 * passed with it.
 */
package net.evvavo.nightfall_invade.client.shader;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The mod's core shaders; each field is null until the client registers it. */
@Mod.EventBusSubscriber(modid = "nightfall_invade", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LightningShaders {
    public static ShaderInstance warning;

    private LightningShaders() {
    }

    @SubscribeEvent
    public static void register(RegisterShadersEvent event) {
        // Forge posts this event on every shader reload, and each time the callback replaces
        // warning, so draw code should read the field when it renders instead of keeping its own
        // copy.
        event.registerShader(new ShaderInstance(ResourceLocation.fromNamespaceAndPath("nightfall_invade", "world_warning"),
                DefaultVertexFormat.f_85815_), shader -> warning = shader);
    }
}
