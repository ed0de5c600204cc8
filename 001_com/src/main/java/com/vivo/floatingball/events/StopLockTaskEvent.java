package com.vivo.floatingball.events;

public class StopLockTaskEvent extends EventBus.BaseEvent {
}
