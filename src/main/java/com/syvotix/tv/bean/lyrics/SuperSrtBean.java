/*
 * Pairs one SRT subtitle entry with a flag, false by default, marking whether it is the current
 * sentence.
 */
package com.syvotix.tv.bean.lyrics;

import com.syvotix.tv.srt.SRT;

/**
 * 超级字幕bean
 */
public class SuperSrtBean {

    public SRT srt;
    public boolean isCurrentSentence = false;

    public SuperSrtBean(SRT srt) {
        this.srt = srt;
    }

}
