/*
 * Login and register response whose data holds the user fields; here isVip is an int, not a
 * boolean.
 */
package com.syvotix.tv.bean;

/**
 * 个人中心注册和登陆接口返回的数据
 */
public class SyvotixUserCommonRegesterBean extends BaseBean{

    public DataBean data;

    public static class DataBean {
        public int UID;
        public String UserName;
        public String Email;
        public String UserPic;
        public int isVip;
        public int Uc_Uid;
    }
}
