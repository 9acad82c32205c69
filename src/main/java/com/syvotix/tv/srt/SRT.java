/*
 * One subtitle cue: begin and end times in milliseconds and its first text line. Only the begin
 * time can change after construction.
 */
package com.syvotix.tv.srt;

/**
 * 一条SubRip字幕：起止时间（毫秒）与第一行文字（英文歌词，"__"为填空）
 */
public class SRT {
    private int beginTime;
    private final int endTime;
    private final String srt1;

    public SRT(int beginTime, int endTime, String srt1) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.srt1 = srt1;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getSrt1() {
        return srt1;
    }
}
