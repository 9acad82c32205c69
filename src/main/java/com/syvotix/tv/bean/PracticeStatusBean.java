/*
 * Holds the practice state for one video: subtitles in two languages, a score and whether a
 * recording exists. When hasRecord is true, the record methods derive the recording path from the
 * LAN server directory and the video id; otherwise they return null or do nothing. It is
 * Parcelable, writing five fields in the order its Parcel constructor reads them.
 */
package com.syvotix.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvotix.network.util.LogUtil;
import com.syvotix.tv.TvApp;

import java.io.File;

/**
 * 跟读状态实体类
 */

public class PracticeStatusBean implements Parcelable {

    public int videoId;
    public String englishSubtitle;

    public String chineseSubtitle;
    /**
     * Null means no score yet; writeString and readString carry null through a Parcel unchanged.
     */
    public String score = null;
    public boolean hasRecord = false;

    public PracticeStatusBean() {
    }

    protected PracticeStatusBean(Parcel in) {
        videoId = in.readInt();
        englishSubtitle = in.readString();
        chineseSubtitle = in.readString();
        score = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        hasRecord = in.readByte() != 0;
    }

    public static final Creator<PracticeStatusBean> CREATOR = new Creator<PracticeStatusBean>() {
        @Override
        public PracticeStatusBean createFromParcel(Parcel in) {
            return new PracticeStatusBean(in);
        }

        @Override
        public PracticeStatusBean[] newArray(int size) {
            return new PracticeStatusBean[size];
        }
    };

    /**
     * Returns null when hasRecord is false; for videoId 42 it returns "42.wav".
     */
    public String getRecordFileName() {
        File recordFile = getRecordFile();
        if (recordFile == null) {
            return null;
        }
        LogUtil.e(recordFile.getName());
        return recordFile.getName();
    }

    /**
     * Builds a File object only and does not check that the file exists. For videoId 42 the path
     * is the server directory, the separator, then 42.wav.
     */
    public File getRecordFile() {
        if (!hasRecord) {
            return null;
        }
        String fileName;
        fileName = TvApp.getLanCommunication().getServerDir() + File.separator + videoId + ".wav";

        return new File(fileName);
    }

    /**
     * Uses the same path rule as getRecordFile and leaves hasRecord unchanged.
     */
    public void deleteRecordFile(){
        if (!hasRecord) {
            return;
        }
        String fileName;
        fileName = TvApp.getLanCommunication().getServerDir() + File.separator + videoId + ".wav";
        new File(fileName).delete();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoId);
        dest.writeString(englishSubtitle);
        dest.writeString(chineseSubtitle);
        dest.writeString(score);
        dest.writeByte((byte) (hasRecord ? 1 : 0));
    }

    @Override
    public String toString() {
        return "PracticeStatusBean{" +
                "videoId=" + videoId +
                ", englishSubtitle='" + englishSubtitle + '\'' +
                ", chineseSubtitle='" + chineseSubtitle + '\'' +
                ", score='" + score + '\'' +
                ", hasRecord=" + hasRecord +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
