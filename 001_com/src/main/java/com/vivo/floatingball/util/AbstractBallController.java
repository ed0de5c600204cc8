/*
 * Base type for controllers that keep a StateUtils host and refresh themselves through update().
 */
package com.vivo.floatingball.util;

public abstract class AbstractBallController {
    protected StateUtils host;

    /**
     * 子类实现更新方法
     */
    public abstract void update();
}
