package com.vivo.floatingball.events;

public class ClickToolOrAppFunctionEvent extends EventBus.BaseEvent {
}
