package tv.huan.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

import tv.huan.ad.bean.Constants;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the SDK's stored state: the last start-ad answer and each position's click addresses.
 */
public class ShareConfig {
    private static ShareConfig sInstance;
    private final SharedPreferences sp;

    private ShareConfig(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ShareConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShareConfig(context);
        }
        return sInstance;
    }

    public String getAppStartData() {
        return sp.getString("app_start_data", "");
    }

    public void setAppStartData(String json) {
        sp.edit().putString("app_start_data", json).apply();
    }

    public void setClickM(String lid, String clickm) {
        sp.edit().putString("clickm_" + lid, clickm).apply();
    }

    public String getClickM(String lid) {
        return sp.getString("clickm_" + lid, "");
    }

    public void setClickTPM(String lid, String clicktpm) {
        sp.edit().putString("clicktpm_" + lid, clicktpm).apply();
    }

    public String getClickTPM(String lid) {
        return sp.getString("clicktpm_" + lid, "");
    }
}
