package tv.huan.ad.util;

import android.content.Context;

import tv.huan.ad.bean.Constants;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the user agent of the ad requests.
 */
public class UaUtils {

    public static String combinationUA(Context context, String id) {
        return "HuanAdSDK/" + Constants.VER_NAME + " (" + Constants.BRAND + "; " + Constants.MODEL + "; " + id + ")";
    }
}
