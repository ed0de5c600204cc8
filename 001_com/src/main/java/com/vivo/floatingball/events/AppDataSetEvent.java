package com.vivo.floatingball.events;

public class AppDataSetEvent extends EventBus.BaseEvent {
}
