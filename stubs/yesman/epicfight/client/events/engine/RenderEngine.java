// Stand-in for Epic Fight's RenderEngine: makes the patched entity renderers the mods add (PatchedRenderersEvent.Add, posted at
// client setup) and draws a patched entity through its patched renderer in place of the vanilla one (RenderLivingEvent.Pre).
package yesman.epicfight.client.events.engine;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RenderEngine {
    private static final Map<EntityType<?>, PatchedEntityRenderer> RENDERERS = new HashMap<>();

    /** Epic Fight's mod class hooks the engine in on the client. */
    public static void register(IEventBus modBus) {
        modBus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, event -> {
            Map<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer>> providers = new HashMap<>();
            modBus.post(new PatchedRenderersEvent.Add(providers, new EntityRendererProvider.Context(Minecraft.m_91087_().m_91290_())));
            providers.forEach((type, provider) -> RENDERERS.put(type, provider.apply(type)));
        });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RenderLivingEvent.Pre.class, RenderEngine::renderLiving);
    }

    private static void renderLiving(RenderLivingEvent.Pre event) {
        PatchedEntityRenderer renderer = RENDERERS.get(event.getEntity().m_6095_());
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (renderer == null || patch == null) return;
        renderer.render(event.getEntity(), patch, event.getRenderer(), event.getMultiBufferSource(), event.getPoseStack(),
                event.getPackedLight(), event.getPartialTick());
        event.setCanceled(true);
    }
}
