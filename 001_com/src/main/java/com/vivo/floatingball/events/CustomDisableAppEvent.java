package com.vivo.floatingball.events;

public class CustomDisableAppEvent extends EventBus.BaseEvent {
}
