// Stand-in for Forge's RegisterShadersEvent: each shader is handed straight to its consumer (nothing is compiled).
package net.minecraftforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        onLoaded.accept(shader);
    }
}
