/*
 * User info response. toString prints the inherited code and msg plus data, whose DataBean prints
 * all seven user fields.
 */
package com.syvotix.tv.bean;

public class UserInfoBean extends BaseBean {
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public DataBean data;

    public static class DataBean {
        @Override
        public String toString() {
            return "DataBean{" +
                    "UID=" + UID +
                    ", UserName='" + UserName + '\'' +
                    ", Email='" + Email + '\'' +
                    ", UserPic='" + UserPic + '\'' +
                    ", isVip=" + isVip +
                    ", Uc_Uid=" + Uc_Uid +
                    ", IsShow=" + IsShow +
                    '}';
        }

        public int UID;
        public String UserName;
        public String Email;
        public String UserPic;
        /**
         * isVip is an int, unlike the boolean in LoginQRCodeBean, while IsShow is a boolean.
         */
        public int isVip;
        public int Uc_Uid;
        public boolean IsShow;
    }
}
