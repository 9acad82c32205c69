/*
 * Base response with code and msg; toString renders the object as JSON.
 */
package com.syvotix.tv.bean;

import com.google.gson.Gson;

/**
 * Describe:Json解析实体基类
 */
public class BaseBean {
    public int code;
    public String msg;


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
