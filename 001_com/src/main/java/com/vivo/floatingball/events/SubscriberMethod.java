/*
 * Pairs a reflected handler method with the event class it accepts; the method is made accessible
 * once at construction, so dispatch can invoke non-public handlers on any target.
 */
package com.vivo.floatingball.events;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SubscriberMethod {
    private Method method;
    Class eventType;

    SubscriberMethod(Method method, Class eventType) {
        this.method = method;
        this.method.setAccessible(true);
        this.eventType = eventType;
    }

    public void dispatch(Object target, EventBus.BaseEvent event) throws IllegalAccessException, InvocationTargetException {
        method.invoke(target, event);
    }

    @Override
    public String toString() {
        return method.getName() + "(" + eventType.getSimpleName() + ")";
    }
}
