package com.vivo.floatingball.events;

public class ToggleRecentsEvent extends EventBus.BaseEvent {
}
