package tv.huan.ad.net;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * cookies and user agent of an ad position's requests.
 */
public interface AdsHeaderListener {
    void saveCookies(String id, String cookie);

    String getCookies(String id);

    String getUserAgent(String id);
}
