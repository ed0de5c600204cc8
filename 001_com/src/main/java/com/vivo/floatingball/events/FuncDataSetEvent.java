package com.vivo.floatingball.events;

public class FuncDataSetEvent extends EventBus.BaseEvent {
}
