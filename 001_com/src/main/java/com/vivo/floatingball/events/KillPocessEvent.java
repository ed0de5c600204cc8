package com.vivo.floatingball.events;

/**
 * 杀掉进程
 */
public class KillPocessEvent extends EventBus.BaseEvent {
}
