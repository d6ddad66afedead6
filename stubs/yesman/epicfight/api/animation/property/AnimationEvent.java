// Stand-in for Epic Fight's AnimationEvent: a handler with a side and parameters, fired on begin/tick/end (SimpleEvent), at a time (InTimeEvent) or over a window (InPeriodEvent).
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Holds a handler, the side it runs on and optional parameters. execute runs the handler only when
 * Side.matches the patch's logical side: CLIENT needs a client, SERVER needs a server, BOTH runs
 * on either. It passes the parameters set by params, otherwise the caller's fallback. The
 * subclasses add only a fire time or a start–end window.
 */
public abstract class AnimationEvent<T extends AnimationEvent<T>> {
    protected final AnimationEventConsumer handler;
    protected final Side side;
    protected AnimationParameters params;

    protected AnimationEvent(AnimationEventConsumer handler, Side side) {
        this.handler = handler;
        this.side = side;
    }

    @SuppressWarnings("unchecked")
    public T params(Object... values) {
        this.params = new AnimationParameters(values);
        return (T) this;
    }

    /** Runs the handler when the side matches, with this event's own parameters, else the given fallback ones. */
    public void execute(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation, AnimationParameters fallback) {
        if (this.side.matches(entitypatch.isLogicalClient())) {
            this.handler.fire(entitypatch, animation, this.params != null ? this.params : fallback);
        }
    }

    @FunctionalInterface
    public interface AnimationEventConsumer {
        void fire(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation, AnimationParameters params);
    }

    public enum Side {
        CLIENT, SERVER, BOTH;

        public boolean matches(boolean logicalClient) {
            return this == BOTH || (this == CLIENT) == logicalClient;
        }
    }

    public static class SimpleEvent extends AnimationEvent<SimpleEvent> {
        private SimpleEvent(AnimationEventConsumer handler, Side side) {
            super(handler, side);
        }

        public static SimpleEvent create(AnimationEventConsumer handler, Side side) {
            return new SimpleEvent(handler, side);
        }
    }

    public static class InTimeEvent extends AnimationEvent<InTimeEvent> {
        private final float time;

        private InTimeEvent(float time, AnimationEventConsumer handler, Side side) {
            super(handler, side);
            this.time = time;
        }

        public static InTimeEvent create(float time, AnimationEventConsumer handler, Side side) {
            return new InTimeEvent(time, handler, side);
        }

        public float getTime() {
            return this.time;
        }
    }

    public static class InPeriodEvent extends AnimationEvent<InPeriodEvent> {
        private final float start;
        private final float end;

        private InPeriodEvent(float start, float end, AnimationEventConsumer handler, Side side) {
            super(handler, side);
            this.start = start;
            this.end = end;
        }

        public static InPeriodEvent create(float start, float end, AnimationEventConsumer handler, Side side) {
            return new InPeriodEvent(start, end, handler, side);
        }

        public float getStart() {
            return this.start;
        }

        public float getEnd() {
            return this.end;
        }
    }
}
