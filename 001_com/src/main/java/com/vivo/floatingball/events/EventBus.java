package com.vivo.floatingball.events;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The app's event bus. A subscriber's methods named onBusEvent with one event parameter, of any
 * visibility and in any superclass, receive the events of that type. Subscribers are held weakly.
 */
public class EventBus {
    private static final String TAG = "EventBus";
    private static EventBus sDefaultBus;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> mRegistrations = new ArrayList<>();

    public static class BaseEvent {
    }

    public static class Event extends BaseEvent {
    }

    private static class Registration {
        final WeakSubscriber subscriber;
        final SubscriberMethod method;

        Registration(WeakSubscriber subscriber, SubscriberMethod method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }

    public static synchronized EventBus getDefault() {
        if (sDefaultBus == null) {
            sDefaultBus = new EventBus();
        }
        return sDefaultBus;
    }

    public static EventBus getInstance() {
        return getDefault();
    }

    public void register(Object subscriber) {
        synchronized (mRegistrations) {
            for (Registration r : mRegistrations) {
                if (r.subscriber.getSubscriber() == subscriber) {
                    return;
                }
            }
            WeakSubscriber weak = new WeakSubscriber(subscriber, SystemClock.uptimeMillis());
            HashSet<Class> eventTypes = new HashSet<>();
            for (Class c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Class[] params = m.getParameterTypes();
                    // An override in a subclass comes first and hides the superclass method.
                    if (m.getName().equals("onBusEvent") && params.length == 1
                            && BaseEvent.class.isAssignableFrom(params[0]) && eventTypes.add(params[0])) {
                        mRegistrations.add(new Registration(weak, new SubscriberMethod(m, params[0])));
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mRegistrations) {
            for (int i = mRegistrations.size() - 1; i >= 0; i--) {
                Object s = mRegistrations.get(i).subscriber.getSubscriber();
                if (s == null || s == subscriber) {
                    mRegistrations.remove(i);
                }
            }
        }
    }

    /** Delivers the event to its subscribers now, on the calling thread. */
    public void send(BaseEvent event) {
        List<Registration> targets;
        synchronized (mRegistrations) {
            targets = new ArrayList<>(mRegistrations);
        }
        for (Registration r : targets) {
            Object s = r.subscriber.getSubscriber();
            if (s == null || !r.method.eventType.isInstance(event)) {
                continue;
            }
            try {
                r.method.dispatch(s, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, "dispatch " + r.method + " failed", e);
            }
        }
    }

    /** Delivers the event later on the main thread. */
    public void post(final BaseEvent event) {
        mHandler.post(() -> send(event));
    }

    /** Delivers the event now if called on the main thread, else posts it there. */
    public void sendOntoMainThread(BaseEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send(event);
        } else {
            post(event);
        }
    }
}
