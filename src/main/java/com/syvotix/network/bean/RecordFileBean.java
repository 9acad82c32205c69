/*
 * Holds a recorded file's name and length, and toString prints both as JSON.
 */
package com.syvotix.network.bean;

public class RecordFileBean extends BaseBean {
    public String fileName;
    public long fileLength;

    public RecordFileBean(String fileName, long fileLength) {
        this.fileName = fileName;
        this.fileLength = fileLength;
    }
}
