package tv.huan.ad.net;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the answer of a video-ad request.
 */
public interface AdsRequestCallBack {
    void requestSuccess(String pid, String src, String clickJson);

    void requestFail(Exception e);
}
