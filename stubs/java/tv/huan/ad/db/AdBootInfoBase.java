package tv.huan.ad.db;

import android.net.Uri;

import tv.huan.ad.bean.Constants;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the address of the boot_ad_info table.
 */
public class AdBootInfoBase {
    public static final Uri CONTENT_URI = Uri.parse("content://" + Constants.AUTHORITY + "/boot_ad_info");
}
