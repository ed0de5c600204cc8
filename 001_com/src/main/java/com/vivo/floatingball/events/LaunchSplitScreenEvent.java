package com.vivo.floatingball.events;

public class LaunchSplitScreenEvent extends EventBus.BaseEvent {
}
