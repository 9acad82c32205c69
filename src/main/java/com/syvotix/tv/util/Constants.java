package com.syvotix.tv.util;

/**
 * Uid is mutable shared state and is sent as the UID parameter of old-interface requests.
 */
public class Constants {
    /** 专辑面板 TVBannerAlbumList */
    public static final int AD_TYPE_ALBUM = 1;
    /** 链接面板 TVBannerAdvertisement */
    public static final int AD_TYPE_LINK = 3;
    /** 欢迎界面 TVBannerStartPage */
    public static final int AD_TYPE_WELCOME = 4;

    /** 旧接口（ashx）使用的用户ID，游客为0 */
    public static String Uid = "0";
}
