package com.vivo.floatingball.events;

public class ToggleNotificationEvent extends EventBus.BaseEvent {
}
