/*
 * Pairs a video id string with a Result, both set in the constructor; the fields are public and
 * can change later.
 */
package com.syvotix.tv.bean;

import com.syvotix.tv.xunfei.Result;

public class VidResultBean
{
    public String videoId;
    public Result result;

    public VidResultBean(String videoId, Result result)
    {
        this.videoId = videoId;
        this.result = result;
    }

    @Override
    public String toString()
    {
        return "VidResultBean{" +
                "videoId='" + videoId + '\'' +
                ", result=" + result +
                '}';
    }
}
