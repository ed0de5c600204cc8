package com.vivo.floatingball.events;

public class StartAssistEvent extends EventBus.BaseEvent {
}
