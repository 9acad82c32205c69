/*
 * Older-style response: BaseBean's code and msg, plus a data object whose public fields are
 * assigned directly.
 */
package com.syvotix.tv.bean;

public class UpdatedVersionInfoBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String DownloadLinks;
        public String versionCode;
        public String UpdateContent;
        public int IsForceUpdate;
        public int AppUID;
        public int GetCount;
    }
}
