/*
 * Plain holder for a recording upload; every field, VID and Score included, is a string.
 */
package com.syvotix.tv.bean;

public class UploadRecordBean {

    public String VoiceText;
    public String UpfileName;
    public String VoiceDuration;
    public String Score;
    public String VID;
}
