package tv.huan.ad.view;

import android.content.Context;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the view that plays video and audio ads.
 */
public class VideoView extends android.widget.VideoView {
    public VideoView(Context context) {
        super(context);
    }

    /** the view's size: pixels, or a LayoutParams constant such as MATCH_PARENT */
    public void setVideoScale(int width, int height) {
        getLayoutParams().width = width;
        getLayoutParams().height = height;
        requestLayout();
    }
}
