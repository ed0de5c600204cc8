package com.vivo.floatingball.events;

public class SpeedUpStartEvent extends EventBus.BaseEvent {
}
