package com.vivo.floatingball.events;

public class ResetToDefaultEvent extends EventBus.BaseEvent {
}
