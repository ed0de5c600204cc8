package com.vivo.floatingball.events;

public class AdjustForNailPosition extends EventBus.BaseEvent {
}
