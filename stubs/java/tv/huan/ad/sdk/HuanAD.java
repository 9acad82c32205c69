package tv.huan.ad.sdk;

import tv.huan.ad.bean.Constants;
import tv.huan.ad.util.Log;

/**
 * Stand-in for the Huan TV ad SDK's entry point (the SDK is served by no registry and an ad
 * service is not rebuilt): it keeps the device facts and the server switch for the SDK's own code.
 */
public class HuanAD {
    private static HuanAD sInstance;

    public static synchronized HuanAD getInstance() {
        if (sInstance == null) {
            sInstance = new HuanAD();
        }
        return sInstance;
    }

    public void init(String channel, String model, String mac) {
        Constants.BRAND = channel;
        Constants.C1 = channel;
        Constants.MODEL = model;
        Constants.C2 = model;
        Constants.MAC = mac;
    }

    public void setFormalServer(boolean formal) {
        Constants.isOffcialServer = formal;
    }

    public void openLog(boolean open) {
        Log.isOpen = open;
    }
}
