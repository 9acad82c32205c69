package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

/**
 * Stand-in for GSYVideoPlayer's screenshot callback.
 */
public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
