package com.vivo.floatingball.events;

public class TransferMoveIdleViewEvent extends EventBus.BaseEvent {
}
