package tv.huan.ad.net;

import tv.huan.ad.bean.AdContentStyle;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the material of a fixed-click or third-party ad.
 */
public interface AdsCallBack {
    void requestSuccess(AdContentStyle style, String content, int showTime, int appOpenTime);

    void requestFail(Exception e);
}
