package com.vivo.floatingball.events;

public class IconRaduisChangedEvent extends EventBus.BaseEvent {
}
