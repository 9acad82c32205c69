package tv.huan.ad.util;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the texts of the video-ad countdown.
 */
public class AdsUtils {

    public static String getAdsText1() {
        return "广告剩余";
    }

    public static String getAdsText2() {
        return "秒";
    }

    /** milliseconds to whole seconds, rounded up */
    public static int toTime(int millis) {
        return (millis + 999) / 1000;
    }
}
