package com.vivo.floatingball.events;

public class SpeedUpFinishEvent extends EventBus.BaseEvent {
}
