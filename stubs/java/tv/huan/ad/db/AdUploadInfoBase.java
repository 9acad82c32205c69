package tv.huan.ad.db;

import android.net.Uri;

import tv.huan.ad.bean.Constants;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the address of the upload_info table.
 */
public class AdUploadInfoBase {
    public static final Uri CONTENT_URI = Uri.parse("content://" + Constants.AUTHORITY + "/upload_info");
}
