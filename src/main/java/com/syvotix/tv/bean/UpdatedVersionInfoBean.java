package com.syvotix.tv.bean;

/**
 * Update-check response; it uses BaseBean's lowercase code and msg keys.
 */
public class UpdatedVersionInfoBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String DownloadLinks;
        /**
         * versionCode is a String, so comparing it as a number needs parsing.
         */
        public String versionCode;
        public String UpdateContent;
        /**
         * IsForceUpdate is an int flag, not a boolean.
         */
        public int IsForceUpdate;
        public int AppUID;
        public int GetCount;
    }
}
