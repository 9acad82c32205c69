package tv.huan.ad.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * device facts for the ad requests.
 */
public class AppUtils {
    public static final int WINDOW_WIDTH = 1010;
    public static final int WINDOW_HEIGHT = 1020;

    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** the screen's width (1010) or height (1020) in pixels */
    public static float getWindowInfo(Context context, int key) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return key == WINDOW_WIDTH ? dm.widthPixels : key == WINDOW_HEIGHT ? dm.heightPixels : 0;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
