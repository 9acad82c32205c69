package tv.huan.ad.net;

import tv.huan.ad.bean.Ad;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the answer of an ad request, for AdView and AdCornerView.
 */
public interface AdsListener {
    void requestSuccess(Ad ad);

    void requestFail(String msg);

    void parseJsonError(String msg);
}
