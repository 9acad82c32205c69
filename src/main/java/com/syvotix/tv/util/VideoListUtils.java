/*
 * Finds a video's position in a category's video list by scanning entries in order for a matching
 * ID, returning -1 when the data is null or nothing matches.
 */
package com.syvotix.tv.util;

import android.util.Log;

import com.syvotix.tv.bean.GetCategoryInfoBeanNew;

public class VideoListUtils {
    private static final String TAG = "VideoListUtils";

    public static int getCurrentVideoIndex(GetCategoryInfoBeanNew.BodyBean data, int videoId) {
        if (data == null) return -1;
        for (int videoNo = 0; videoNo < data.getVideoList().size(); videoNo++) {
            // Returns the first matching position, so duplicate IDs resolve to the lowest index.
            if (data.getVideoList().get(videoNo).getVideoID() == videoId) {
                Log.e(TAG, "getCurrentVideoIndex: " + videoNo);
                return videoNo;
            }
        }

        return -1;
    }
}
