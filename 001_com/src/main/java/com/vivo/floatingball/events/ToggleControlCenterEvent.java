package com.vivo.floatingball.events;

public class ToggleControlCenterEvent extends EventBus.BaseEvent {
}
