package com.vivo.floatingball.shortcut.event;

import com.vivo.floatingball.events.EventBus;

/**
 * @ClassName HandleShortcutOrderChangedEvent
 * @Description Handle shortcuts to change order
 */
public class HandleShortcutOrderChangedEvent extends EventBus.BaseEvent {
}
