/*
 * Pairs an audio id with its text; Gson writes the JSON keys VID and RecText.
 */
package com.syvotix.network.bean;

public class SubtitleBean extends BaseBean {

    //音频id
    public int VID;
    //文本
    public String RecText;

    public SubtitleBean(int VID, String recText) {
        this.VID=VID;
        RecText = recText;
    }
}
