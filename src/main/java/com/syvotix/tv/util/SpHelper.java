/*
 * Reads and writes user and app state in one private SharedPreferences file, fetched on each call
 * through TvApp.mContext, which must be set before first use. Writes use apply, which updates
 * memory at once and saves to disk in the background, so a read right after a save sees the new
 * value. Missing keys yield defaults: empty strings for the profile fields, null for the welcome
 * data and scores, and 0 or false otherwise.
 */
package com.syvotix.tv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvotix.tv.TvApp;

/**
 * 用户与应用状态的本地存储
 */
public class SpHelper {
    private static final String SP_NAME = "sp_helper";
    private static final String TOKEN = "token";
    private static final String USER_NAME = "user_name";
    private static final String USER_PIC = "user_pic";
    private static final String IS_VIP = "is_vip";
    private static final String WELCOME_BEAN = "welcome_bean";
    private static final String UPDATE_DATE = "update_date";
    private static final String UPDATE_REMIND = "update_remind";
    private static final String UID = "uid";
    private static final String UC_UID = "uc_uid";
    private static final String VIDEO_ID_SCORE = "video_id_score_";

    private static SharedPreferences sp() {
        return TvApp.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        sp().edit().putString(TOKEN, token).apply();
    }

    public static String getToken() {
        return sp().getString(TOKEN, "");
    }

    public static void saveUserName(String userName) {
        sp().edit().putString(USER_NAME, userName).apply();
    }

    public static String getUserName() {
        return sp().getString(USER_NAME, "");
    }

    public static void saveUserPic(String userPic) {
        sp().edit().putString(USER_PIC, userPic).apply();
    }

    public static String getUserPic() {
        return sp().getString(USER_PIC, "");
    }

    public static void saveIsVip(boolean isVip) {
        sp().edit().putBoolean(IS_VIP, isVip).apply();
    }

    public static boolean getIsVip() {
        return sp().getBoolean(IS_VIP, false);
    }

    public static void saveWelcomeBean(String json) {
        sp().edit().putString(WELCOME_BEAN, json).apply();
    }

    public static String getWelcomeBean() {
        return sp().getString(WELCOME_BEAN, null);
    }

    /** 上次提醒更新的时间（毫秒） */
    public static String getUpdateDate() {
        return sp().getString(UPDATE_DATE, "0");
    }

    public static void saveUpdateDate() {
        sp().edit().putString(UPDATE_DATE, String.valueOf(System.currentTimeMillis())).apply();
    }

    public static int getUpdateRemindCount() {
        return sp().getInt(UPDATE_REMIND, 0);
    }

    public static void saveUpdateRemind(int count) {
        sp().edit().putInt(UPDATE_REMIND, count).apply();
    }

    /**
     * The caller's key is used directly as a flag in the same file, so it must not equal one of
     * the keys above or it overwrites that entry.
     */
    public static void saveFirstGuide(String key) {
        sp().edit().putBoolean(key, true).apply();
    }

    public static void saveUid(int uid) {
        sp().edit().putInt(UID, uid).apply();
    }

    public static int getUid() {
        return sp().getInt(UID, 0);
    }

    public static void saveUcUid(int ucUid) {
        sp().edit().putInt(UC_UID, ucUid).apply();
    }

    /** score为null时清除该句的分数 */
    public static void saveVideoIdScore(String videoId, String score) {
        // Scores are keyed by prefix plus video ID, e.g. video_id_score_101; removing the key
        // makes getVideoIdScore fall back to null.
        if (score == null) {
            sp().edit().remove(VIDEO_ID_SCORE + videoId).apply();
        } else {
            sp().edit().putString(VIDEO_ID_SCORE + videoId, score).apply();
        }
    }

    public static String getVideoIdScore(String videoId) {
        return sp().getString(VIDEO_ID_SCORE + videoId, null);
    }
}
