package tv.huan.ad.util;

import android.content.Context;

import tv.huan.ad.bean.Constants;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the cookie the ad server set for each ad position.
 */
public class CookieUtils {

    public static void saveCookie(Context context, String id, String cookie) {
        context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit().putString("cookie_" + id, cookie).apply();
    }

    public static String combineCookie(Context context, String id) {
        return context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString("cookie_" + id, "");
    }
}
