package com.syvotix.tv.business;

/**
 * Callback for remote-control key presses, passing on the raw Android key code.
 */
public interface RemoteKeyListener {
    /**
     * 按键回调
     *
     * @param keyCode 遥控器键值
     */
    void onPressKey(int keyCode);
}
