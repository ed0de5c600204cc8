package com.vivo.floatingball.events;

public class CollapseFloatingBallEvent extends EventBus.BaseEvent {
}
