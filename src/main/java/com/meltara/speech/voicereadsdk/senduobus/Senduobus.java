/*
 * Keeps a list of subscriber objects. On post, it finds by reflection each method marked
 * @Subscribe that has one parameter able to take the event, and submits a call of it to the
 * main-thread scheduler. register and unregister guard the list with the bus's lock; post copies
 * the list under that lock and then dispatches outside it.
 */
package com.meltara.speech.voicereadsdk.senduobus;

import com.meltara.speech.schedule.MainThreadScheduler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's event bus: post calls, on the main thread through its scheduler, each registered
 * object's @Subscribe methods whose parameter takes the event.
 */
public class Senduobus {
    private static final Senduobus defaultBus = new Senduobus();
    private final List<Object> subscribers = new ArrayList<>();
    private final Schedule schedule = new MainThreadScheduler();

    public static Senduobus getDefault() {
        return defaultBus;
    }

    public synchronized void register(Object subscriber) {
        // The contains check makes register idempotent, so a subscriber registered twice still
        // gets each event once.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        List<Object> copy;
        synchronized (this) {
            // Iterating a copy lets a subscriber register or unregister during post without
            // breaking the loop; such changes take effect from the next post.
            copy = new ArrayList<>(subscribers);
        }
        for (final Object subscriber : copy) {
            for (final Method method : subscriber.getClass().getMethods()) {
                // getMethods returns only public methods, inherited ones included. isInstance also
                // accepts subtypes of the parameter type, and a null event matches no method.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    schedule.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(subscriber, event);
                            } catch (Exception e) {
                                // The call runs later on the main thread, so a subscriber's
                                // exception surfaces there wrapped, not in the poster's thread.
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
        }
    }
}
