/*
 * Holds process-wide settings for the ad SDK as static fields: device and session identifiers,
 * HTTP header names, media-type codes, provider and channel names, and the switch that picks the
 * ad server. Most fields are not final, so any code can reassign them at runtime, and every later
 * reader sees the new value. getApiUrl is the only method; it picks the endpoint from
 * isOfficialServer.
 */
package tv.huan.ad.bean;

public final class  Constants {

    public static String SHARED_PREFERENCE_NAME = "huand_ad_sdk";

    public static String DID = "";
    public static String HUANID = "";
    public static String MAC = "";
    public static String TOKEN = "";
    /**
     * Unlike the identifier fields above, COOKIE and UA hold HTTP header names, not header values.
     */
    public static String COOKIE = "Cookie";
    public static String UA = "User-Agent";
    public static String DIDTOKEN = "";

    public static String MODEL = "";
    public static String BRAND = "";
    public static String CT = "";
    public static String DNUM = "";
    public static String LID = "";

    public static int W;
    public static int H;

    /**
     * getApiUrl reads this on every call, so changing it redirects only requests built after the
     * change.
     */
    public static boolean isOfficialServer = true;

    public static String PKGNAME = "";

    /**
     * These media-type codes use the same letters as BootDownloadRunnable's AD_VIDEO, AD_IMAGE and
     * AD_SOUND ("V", "I", "A").
     */
    public static String VIDEOTYPE = "V";
    public static String IMAGETYPE = "I";
    public static String TEXTIMAGETYPE = "TI";
    public static String TEXTTYPE = "T";
    public static String AUDIOTYPE = "A";

    public static String VER_NAME ="2.0.7";

    public static String APP ="";

    public static String C1 ="";
    public static String C2 ="";

    public static final String AUTHORITY = "tv.huan.ad.provider";

    public static int Fr;
    public static  String MN="I_1";

    public static final String APPADT = "App";
    public static final String BOOTADT = "Boot";

    public static final int ADENUMBER = 16;
    public static final String ADENCRPTKEY = "YOUR_AES_KEY_16B";
    public static final String HAIMEIDI = "CHhaimeidi";
    public static final String BOSHILIAN = "CHboshilian";
    public static final String XUNMA = "CHxunma";
    public static final String ERROR = "error:";
    public static String GIFTYPE =  "G";

    /**
     * Returns the production URL when isOfficialServer is true and the test URL otherwise.
     */
    public static String getApiUrl() {
        if (Constants.isOfficialServer) {
            return "http://ads.example/a.gif";
        } else {
            return "http://ads-test.example/a.gif";
        }
    }

    public static String SERVER_VERSION = "3.0.0";

}
