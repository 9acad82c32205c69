/*
 * Draws a filled, upward-pointing triangle for a lyrics view, colored by the view's TriangleColor:
 * GONE draws nothing, while RED and GREED pick the matching constant. The Paint is built once, and
 * each draw only resets its color and builds a new Path.
 */
package com.syvotix.tv.view.lyrics.game.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.syvotix.tv.R;

public class LyricsTriangle {
    public static final int COLOR_GREED = 0xff2ce9ad;
    public static final int COLOR_RED = 0xffe42d46;

    private LyricsTextView mLyricsTextView;
    private Paint mPaint;

    LyricsTriangle(LyricsTextView mLyricsTextView) {
        this.mLyricsTextView = mLyricsTextView;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    void draw(Canvas canvas, int sum, int center) {
        switch (mLyricsTextView.getTriangleColor()) {
            case GONE:
                return;
            case RED:
                mPaint.setColor(COLOR_RED);
                break;
            case GREED:
                mPaint.setColor(COLOR_GREED);
                break;
        }
        // Halving sum gives the x center. The base runs x18 to either side of it at y = center,
        // and the apex rises y12 above, so sum 400 puts the base around x 200.
        int centerX = sum / 2;
        Path path = new Path();
        path.moveTo(centerX - mLyricsTextView.getContext().getResources().getDimension(R.dimen.x18), center);
        path.lineTo(centerX + mLyricsTextView.getContext().getResources().getDimension(R.dimen.x18), center);
        path.lineTo(centerX, center - mLyricsTextView.getContext().getResources().getDimension(R.dimen.y12));
        path.close();
        canvas.drawPath(path, mPaint);
    }

    public enum TriangleColor {
        GONE, GREED, RED
    }
}
