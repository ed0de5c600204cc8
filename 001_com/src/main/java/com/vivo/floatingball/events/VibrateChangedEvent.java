package com.vivo.floatingball.events;

public class VibrateChangedEvent extends EventBus.BaseEvent {
}
