/*
 * Subclasses inherit a toString that renders their public and package fields as Gson JSON.
 */
package com.syvotix.network.bean;

import com.google.gson.Gson;

public class BaseBean {
    @Override
    public String toString() {
        Gson gson=new Gson();
        return gson.toJson(this);
    }
}
