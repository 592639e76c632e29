package com.huawei.gamesdk.phone.remote;

import android.view.MotionEvent;

/**
 * touch方向键的按键监听
 */
public interface TouchDpadListener {

    /**
     * 方向键触碰
     */
    void onDpadTouch(MotionEvent event);

    /**
     * 方向键方向发生变化
     *
     * @param down  是否为按下
     */
    void onDpadDirection(Direction direction, boolean down);

    /**
     * 方向键复位
     */
    void onDpadReset();
}
