package com.huawei.gamesdk.phone.remote;

/**
 * 方向键和动作键的按键监听
 */
public interface DpadKeyListener {

    /**
     * Press and release come as separate calls, each with its own down flag.
     */
    void onDirectionPressed(Direction direction, boolean down);

    void onDirectionReleased(Direction direction, boolean down);
}
