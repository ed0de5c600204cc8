package com.vivo.floatingball.events;

public class AdjustPositionEvent extends EventBus.BaseEvent {
}
