package tv.huan.ad.util;

/**
 * Stand-in for the Huan ad SDK's log switch: android.util.Log, on only after HuanAD.openLog(true).
 */
public class Log {
    public static boolean isOpen = false;

    public static void d(String tag, String msg) {
        if (isOpen) android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isOpen) android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isOpen) android.util.Log.e(tag, msg);
    }
}
