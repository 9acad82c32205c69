package tv.huan.ad.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.huan.ad.bean.Constants;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.util.FileUtils;
import tv.huan.ad.util.Log;
import tv.huan.ad.util.ShareConfig;
import tv.huan.ad.view.AdWelcomeView;
import tv.huan.ad.view.AppStartADListener;

/**
 * Stand-in for the Huan TV ad SDK's entry point (the SDK is served by no registry and an ad
 * service is not rebuilt): it keeps the device facts and the server switch, and builds the start
 * ad from the answer that the previous launch cached while it asks for the next one.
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
        Constants.isOfficialServer = formal;
    }

    public void openLog(boolean open) {
        Log.isOpen = open;
    }

    /**
     * The start ad of position lid: null when no earlier answer is cached (it is asked for either
     * way, and its material downloaded, for the next launch).
     */
    public AdWelcomeView getAppStartADView(Context context, String lid, String pkg, AppStartADListener listener, boolean isVisibleButton) {
        Constants.PKGNAME = pkg;
        boolean cached = !TextUtils.isEmpty(ShareConfig.getInstance(context).getAppStartData());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AdWelcomeView view = new AdWelcomeView(lid, context, dm.widthPixels, dm.heightPixels, listener, isVisibleButton);
        view.startLoad(lid, Constants.APPADT);
        return cached ? view : null;
    }

    public void exposureAd(Context context, String cookieKey, String url) {
        HuanAdsManager.getInstance(context).adsExposure(url, cookieKey);
    }

    /** reports a click on the ad of position adId to the addresses its answer gave */
    public void fixedClickReport(Context context, String adId) {
        ShareConfig config = ShareConfig.getInstance(context);
        if (!TextUtils.isEmpty(config.getClickM(adId))) {
            exposureAd(context, adId, config.getClickM(adId));
        }
        for (String url : config.getClickTPM(adId).split(";")) {
            if (!TextUtils.isEmpty(url)) {
                exposureAd(context, adId, url);
            }
        }
    }

    /** the boot-ad material files that are on disk, or null when there are none */
    public String[] getInnerPath(Context context) {
        List<String> paths = new ArrayList<>();
        collect(new File(FileUtils.getDir(context)), paths);
        return paths.isEmpty() ? null : paths.toArray(new String[0]);
    }

    private void collect(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().endsWith("_temp")) collect(file, paths);
            } else {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
