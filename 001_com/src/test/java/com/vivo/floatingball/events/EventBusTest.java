package com.vivo.floatingball.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Subscribers get events through their onBusEvent methods: sent at once, posted on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBusTest {

    static class BaseSubscriber {
        final List<Object> received = new ArrayList<>();
        Thread thread;

        private void onBusEvent(KillPocessEvent event) {
            received.add(event);
        }
    }

    static class Subscriber extends BaseSubscriber {
        public final void onBusEvent(ScreenStatusChangedEvent event) {
            received.add(event);
            thread = Thread.currentThread();
        }
    }

    private final EventBus bus = EventBus.getDefault();
    private final Subscriber subscriber = new Subscriber();

    @After
    public void tearDown() {
        bus.unregister(subscriber);
    }

    @Test
    public void sentEventReachesRegisteredSubscriberOnlyOnce() {
        assertSame(bus, EventBus.getInstance());
        bus.register(subscriber);
        bus.register(subscriber);
        ScreenStatusChangedEvent screen = new ScreenStatusChangedEvent(true);
        KillPocessEvent kill = new KillPocessEvent();

        bus.send(screen);
        bus.send(kill);

        assertEquals(List.of(screen, kill), subscriber.received);
    }

    @Test
    public void unregisteredSubscriberGetsNothing() {
        bus.register(subscriber);
        bus.unregister(subscriber);

        bus.send(new ScreenStatusChangedEvent(true));
        bus.post(new KillPocessEvent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(subscriber.received.isEmpty());
    }

    @Test
    public void postedEventArrivesOnMainLooper() throws Exception {
        bus.register(subscriber);
        Thread worker = new Thread(() -> bus.post(new ScreenStatusChangedEvent(false)));
        worker.start();
        worker.join();
        assertNull(subscriber.thread);

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, subscriber.received.size());
        assertSame(Looper.getMainLooper().getThread(), subscriber.thread);

        worker = new Thread(() -> bus.sendOntoMainThread(new ScreenStatusChangedEvent(true)));
        worker.start();
        worker.join();
        assertEquals(1, subscriber.received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, subscriber.received.size());
    }
}
