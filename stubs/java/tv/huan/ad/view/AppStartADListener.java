package tv.huan.ad.view;

import android.content.Intent;

import tv.huan.ad.bean.AdContentStyle;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * what the start ad tells the app.
 */
public interface AppStartADListener {
    void onLoadSuccess();

    void onLoadFailure();

    void onTimeFinish();

    void onClickAd(AdContentStyle style, String url, Intent intent);
}
