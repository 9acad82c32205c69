/*
 * Holds the app's fixed addresses as interface constants: server hosts for test, pre-release and
 * live use, relative API path prefixes, media URLs, the home category IDs, and full endpoint URLs
 * built by joining the API host, a prefix and an endpoint name.
 */
package com.syvotix.tv.util;

public interface UrlConstants {

    /** 与后台打交道的前缀 */
    String API_PREFIX_KOU_YU_XIU  = "/api/KouYuXiu/";
    String API_PREFIX_APPLETS_KOU_YU_XIU = "/api/AppletsKouYuXiu/";

    /** 域名 */
    String VIDEO_SYVOTIX = "https://video.tvapp.example";//视频访问域名 正式
    String RES_TEST = "http://192.168.74.58:7999";
    /** 后台接口地址；IES_SYVOTIX在下方声明，所以带接口名引用 */
    String QUERY_LOGIN_RESULT = UrlConstants.IES_SYVOTIX + API_PREFIX_KOU_YU_XIU + "TVKYXShowLoginSuccessUserInfo  ";
    String TRIAL_APPLICATION = UrlConstants.IES_SYVOTIX + API_PREFIX_KOU_YU_XIU + "TrialApplication  ";
    //请求二维码
    String WECHAT_FIGHT_GROUP_CODE = UrlConstants.IES_SYVOTIX + API_PREFIX_KOU_YU_XIU + "GetTvQrCode";
    String GET_TV_INDEX = UrlConstants.IES_SYVOTIX + API_PREFIX_KOU_YU_XIU + "GetTVIndex";
    /**
     * Uses the applets prefix, while its non-WeChat counterpart on the next line uses the KouYuXiu
     * prefix with a different endpoint name.
     */
    String GET_CATEGORY_INFO = UrlConstants.IES_SYVOTIX + API_PREFIX_APPLETS_KOU_YU_XIU + "WechatGetCategoryInfo";
    String GET_CATEGORY_INFO_WITH_NO_WECHAT = UrlConstants.IES_SYVOTIX + API_PREFIX_KOU_YU_XIU + "GetCategoryInfo";
    //获取视频的mp4信息
    String GET_VIDEO_INFO = UrlConstants.IES_SYVOTIX + API_PREFIX_KOU_YU_XIU + "WechatGetVideoInfo";
    //获取视频的mp3信息
    String GET_CRS_VOICE_LIST = UrlConstants.IES_SYVOTIX + API_PREFIX_KOU_YU_XIU + "WechatGetCrsVoiceList";

    String LYCT_V1_GET_VIDEO_LIST = UrlConstants.IES_SYVOTIX + API_PREFIX_APPLETS_KOU_YU_XIU + "WechatLYCT_V1_GetVideoList";

    /** 视频分类id,依次是美剧，少儿，CCTV，电影，综艺，TED，追剧 */
    String[] HOME_CAT_IDS = new String[]{"33", "39", "66", "63", "43", "61", "62"};

    String REMOTE_DOWNLOAD_URL = "https://fir.im/tvremote";

    /** 后台数据库域名 */
    String IES_SYVOTIX = "https://api.tvapp.example";
    String RES_ONLINE = "https://video.tvapp.example";
    String RES_PRE = "https://admin-uat.tvapp.example:9000";
    String WWW_SYVOTIX = "https://video.tvapp.example";

    String SYVOTIX_AD_URL = "http://img.tvapp.example/video/app/HDVersion.mp4";

    String GUIDE_MP4_URL = "https://img.tvapp.example/video/app/talktv.mp4";

    /**
     * A bare path with no scheme or host, unlike the full URLs above.
     */
    String WELCOME_IMG_URL = "/iesfiles/Cover/20180106/3e1bbf8e-bc9e-4d50-888e-534ba4d41beb.png";

}
