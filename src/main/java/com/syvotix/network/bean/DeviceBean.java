/*
 * Holds a device kind that defaults to TV; isPhone is true only after setType(TYPE_PHONE).
 */
package com.syvotix.network.bean;

/**
 * 设备类型，电视端不设置，默认为电视
 */
public class DeviceBean {
    public static final int TYPE_TV = 0;
    public static final int TYPE_PHONE = 1;
    private int type = TYPE_TV;

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPhone() {
        return type == TYPE_PHONE;
    }
}
