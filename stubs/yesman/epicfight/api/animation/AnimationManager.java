// Stand-in for Epic Fight's AnimationManager: the animation registry (by name and id), filled by builders at setup.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

/**
 * Keeps every built animation in two static tables, by name and by id. A builder assigns ids in
 * registration order from zero, rejects a repeated name, and builds each animation at once through
 * its factory.
 */
public class AnimationManager {
    private static final Map<ResourceLocation, AnimationAccessor<?>> BY_NAME = new HashMap<>();
    private static final List<AnimationAccessor<?>> BY_ID = new ArrayList<>();

    public static AnimationAccessor<? extends StaticAnimation> byKey(ResourceLocation registryName) {
        return BY_NAME.get(registryName);
    }

    public static AnimationAccessor<? extends StaticAnimation> byId(int id) {
        return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : null;
    }

    public interface AnimationAccessor<A extends StaticAnimation> extends AssetAccessor<A> {
        int id();
    }

    private static final class Accessor<A extends StaticAnimation> implements AnimationAccessor<A> {
        private final ResourceLocation registryName;
        private final int id;
        private A animation;

        private Accessor(ResourceLocation registryName, int id) {
            this.registryName = registryName;
            this.id = id;
        }

        @Override
        public A get() {
            if (this.animation == null) {
                throw new IllegalStateException("Animation " + this.registryName + " is not built yet");
            }
            return this.animation;
        }

        @Override
        public ResourceLocation registryName() {
            return this.registryName;
        }

        @Override
        public int id() {
            return this.id;
        }
    }

    /** Hands out accessors in one namespace and builds each animation at once with its accessor. */
    public static class AnimationBuilder {
        private final String namespace;

        public AnimationBuilder(String namespace) {
            this.namespace = namespace;
        }

        public <A extends StaticAnimation> AnimationAccessor<A> nextAccessor(String path, Function<AnimationAccessor<A>, A> factory) {
            ResourceLocation name = ResourceLocation.fromNamespaceAndPath(this.namespace, path);
            if (BY_NAME.containsKey(name)) {
                throw new IllegalStateException("Animation " + name + " is registered twice");
            }
            Accessor<A> accessor = new Accessor<>(name, BY_ID.size());
            BY_NAME.put(name, accessor);
            BY_ID.add(accessor);
            // The factory runs before the animation is stored, so calling get() on the accessor
            // inside the factory throws IllegalStateException.
            accessor.animation = factory.apply(accessor);
            return accessor;
        }
    }

    /** Posted on the mod bus at common setup (after Epic Fight's own animations are built). */
    public static class AnimationRegistryEvent extends Event {
        public void newBuilder(String namespace, Consumer<AnimationBuilder> task) {
            task.accept(new AnimationBuilder(namespace));
        }
    }
}
