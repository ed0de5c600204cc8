package com.vivo.floatingball.events;

public class ConnectivityChangeEvent extends EventBus.BaseEvent {
}
