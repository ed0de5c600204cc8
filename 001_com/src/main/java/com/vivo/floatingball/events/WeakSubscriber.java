/*
 * Holds a subscriber through a weak reference with a timestamp, so registration does not keep it
 * alive; getSubscriber returns null once it has been garbage-collected.
 */
package com.vivo.floatingball.events;

import java.lang.ref.WeakReference;

class WeakSubscriber {
    private WeakReference subscriber;
    long timestamp;
    WeakSubscriber(Object subscriber, long timestamp) {
        this.subscriber = new WeakReference(subscriber);
        this.timestamp = timestamp;
    }

    public String describe(int priority) {
        Object obj = subscriber.get();
        // The identity hash is used rather than hashCode, so a subscriber that overrides hashCode
        // cannot change the label.
        String objHexHashcode = Integer.toHexString(System.identityHashCode(obj));
        return obj.getClass().getSimpleName() + " [0x" + objHexHashcode + ", P" + priority + "]";
    }

    public Object getSubscriber() {
        return subscriber.get();
    }
}
