// Example host: the loader's Mixin step. Started as a Java agent, it boots the served Mixin library
// with a host service, adds the mod's mixin config and transforms each class as it is loaded.
package example;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    /** The mod's mixin config, as its jar names it to the loader. */
    private static final String CONFIG = "nightfall_invade.mixins.json";

    private MixinAgent() {
    }

    /** Run when the packed jar is started with java -jar. */
    public static void agentmain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        premain(args, instrumentation);
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        System.setProperty("mixin.service", MixinHostService.class.getName());
        MixinBootstrap.init();
        Mixins.addConfiguration(CONFIG);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // Mixin leaves the phase change to its launcher.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || isLibrary(name)) return null;
                return MixinHostService.transformer().transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
            }
        });
    }

    private static boolean isLibrary(String name) {
        return name.startsWith("java/") || name.startsWith("jdk/") || name.startsWith("sun/") || name.startsWith("com/sun/")
                || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/") || name.startsWith("org/junit/")
                || name.startsWith("example/");
    }
}
