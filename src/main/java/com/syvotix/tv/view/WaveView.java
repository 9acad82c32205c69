/*
 * Draws expanding, fading rings from the view's center. While running, a self-reposting runnable
 * adds a ring's start time to a list every speed milliseconds. onDraw turns each start time into a
 * radius and alpha, drops expired rings and redraws about every 16 ms while any remain. stop
 * clears the list and the pending runnable, so the rings vanish at once.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波扩散：每speed毫秒从中心生出一个圆，在duration毫秒内从初始半径扩到最大半径并淡出
 */
public class WaveView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each ring's creation time in uptime milliseconds, oldest first.
     */
    private final List<Long> mCircles = new ArrayList<>();
    private long mDuration = 2000;
    private int mSpeed = 500;
    private float mInitialRadius;
    private float mMaxRadiusRate = 0.85f;
    private boolean mRunning;
    private long mLastCreateTime;

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                newCircle();
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        mMaxRadiusRate = maxRadiusRate;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mCreateCircle.run();
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mCreateCircle);
        mCircles.clear();
        invalidate();
    }

    private void newCircle() {
        long now = SystemClock.uptimeMillis();
        // Skips a ring if less than speed milliseconds have passed since the last one, e.g. when
        // start follows stop quickly.
        if (now - mLastCreateTime < mSpeed) return;
        mCircles.add(now);
        mLastCreateTime = now;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        float maxRadius = Math.min(getWidth(), getHeight()) * mMaxRadiusRate / 2f;
        Iterator<Long> iterator = mCircles.iterator();
        while (iterator.hasNext()) {
            // With the defaults, 1000 ms after birth fraction is 0.5, so alpha is 127 and the
            // radius is halfway from the initial radius to 0.85 times half the shorter side.
            float fraction = (now - iterator.next()) / (float) mDuration;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            mPaint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mInitialRadius + (maxRadius - mInitialRadius) * fraction, mPaint);
        }
        if (!mCircles.isEmpty()) {
            // After stop the list is empty, so this redraw loop ends too.
            postInvalidateDelayed(16);
        }
    }
}
