package com.syvotix.tv.bean;

import com.google.gson.Gson;

/**
 * Describe:Json解析实体基类
 */
public class BaseBean {
    /**
     * Result code parsed from the lowercase "code" and "msg" JSON keys, unlike BaseBeanNew.
     */
    public int code;
    public String msg;


    @Override
    public String toString() {
        // A new Gson is built on each call, so toString serializes every field as JSON.
        return new Gson().toJson(this);
    }
}
