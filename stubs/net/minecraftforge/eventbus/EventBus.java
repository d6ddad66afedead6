// Stand-in for Forge's EventBus: keeps listeners sorted by priority and posts events to every
// listener whose event type (and generic filter) matches, honouring cancelling.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Class<?>, List<Listener>> byEventClass = new HashMap<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Object instance = isClass ? null : target;
        Set<String> seen = new HashSet<>();
        // A class contributes only its own static methods; an instance its instance methods, inherited ones included.
        for (Class<?> c = isClass ? (Class<?>) target : target.getClass(); c != null && c != Object.class; c = isClass ? null : c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(method.getModifiers()) != isClass
                        || !seen.add(method.getName() + Arrays.toString(method.getParameterTypes()))) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, but does not take exactly one Event argument");
                }
                method.setAccessible(true);
                add(new Listener(sub.priority(), sub.receiveCanceled(), params[0],
                        genericFilter(method.getGenericParameterTypes()[0]), event -> invoke(method, instance, event), false));
            }
        }
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {
        Class<?> type = declaredType(consumer);
        // Forge resolves a lambda's event type from its generated class and throws when it cannot
        // find one. Here, a consumer with no declared type argument listens on Event instead, and
        // Listener.deliver tests it once for each event class.
        add(new Listener(priority, receiveCanceled, type == null ? Event.class : type, null, cast(consumer), type == null));
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCanceled, eventType, null, cast(consumer), false));
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> consumer) {
        Class<?> type = declaredType(consumer);
        // The same testing applies here, so a lambda listener first runs on every GenericEvent
        // whose type argument matches, and it then stops receiving the event classes its cast
        // rejects.
        add(new Listener(EventPriority.NORMAL, false, type == null ? GenericEvent.class : type, genericClassFilter, cast(consumer), type == null));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : byEventClass.computeIfAbsent(event.getClass(), this::collect)) {
            if (event.isCanceled() && !listener.receiveCanceled) {
                continue;
            }
            if (listener.generic != null && !(event instanceof GenericEvent<?> generic && generic.getGenericType() == listener.generic)) {
                continue;
            }
            listener.deliver(event);
        }
        return event.isCanceled();
    }

    private List<Listener> collect(Class<?> eventClass) {
        return listeners.stream().filter(l -> l.type.isAssignableFrom(eventClass)).toList();
    }

    private void add(Listener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(l -> l.priority)); // stable: equal priorities keep registration order
        byEventClass.clear();
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Event> cast(Consumer<?> consumer) {
        return (Consumer<Event>) consumer;
    }

    /** The type argument of Consumer<X> when the consumer's class declares it (not so for lambdas). */
    private static Class<?> declaredType(Consumer<?> consumer) {
        for (Class<?> c = consumer.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class && p.getActualTypeArguments()[0] instanceof Class<?> k) {
                    return k;
                }
            }
        }
        return null;
    }

    private static Type genericFilter(Type parameter) {
        if (parameter instanceof ParameterizedType p) {
            Type arg = p.getActualTypeArguments()[0];
            if (arg instanceof Class<?>) {
                return arg;
            }
            if (arg instanceof ParameterizedType pa) {
                return pa.getRawType();
            }
        }
        return null;
    }

    private static void invoke(Method method, Object instance, Event event) {
        try {
            method.invoke(instance, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) {
                throw r;
            }
            if (e.getCause() instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type;
        final Type generic;
        final Consumer<Event> handler;
        /**
         * For lambdas the event type is not visible by reflection, so the listener is tried once per
         * event class: a ClassCastException thrown by the lambda's own (hidden) cast, i.e. one whose
         * top visible frame is deliver(), means the class does not fit.
         */
        final Map<Class<?>, Boolean> fits;

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> handler, boolean probe) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.generic = generic;
            this.handler = handler;
            this.fits = probe ? new HashMap<>() : null;
        }

        void deliver(Event event) {
            if (fits == null) {
                handler.accept(event);
                return;
            }
            Boolean known = fits.get(event.getClass());
            // The first delivery of an event class both tests the listener and, when the class
            // fits, handles the event. A ClassCastException thrown from deeper inside the handler
            // is rethrown, and the class stays untested for the next post.
            if (known == null) {
                try {
                    handler.accept(event);
                } catch (ClassCastException e) {
                    StackTraceElement[] trace = e.getStackTrace();
                    if (trace.length > 0 && !trace[0].getClassName().equals(Listener.class.getName())) {
                        throw e;
                    }
                    fits.put(event.getClass(), false);
                    return;
                }
                fits.put(event.getClass(), true);
            } else if (known) {
                handler.accept(event);
            }
        }
    }
}
