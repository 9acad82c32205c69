/*
 * Base response with ErrorCode and Msg that subclasses inherit. toString serializes the whole
 * runtime object with Gson, so subclass fields are included.
 */
package com.syvotix.tv.bean;

import com.google.gson.Gson;

public class BaseBeanNew {

    /**
     * Renaming these fields changes the keys Gson writes in toString.
     */
    protected int ErrorCode;
    protected String Msg;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
