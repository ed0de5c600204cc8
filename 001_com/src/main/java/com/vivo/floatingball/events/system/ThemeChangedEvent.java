package com.vivo.floatingball.events.system;

import com.vivo.floatingball.events.EventBus;

/**
 * 主题更改消息
 */
public class ThemeChangedEvent extends EventBus.BaseEvent {
}
