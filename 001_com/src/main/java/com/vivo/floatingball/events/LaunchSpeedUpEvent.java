package com.vivo.floatingball.events;

public class LaunchSpeedUpEvent extends EventBus.BaseEvent {
}
