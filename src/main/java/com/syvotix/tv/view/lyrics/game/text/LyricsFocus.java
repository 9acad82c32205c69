/*
 * Draws a rotating ring of three arcs over a LyricsTextView and animates it. The text view calls
 * draw from its onDraw. The animators change the start angle, ring size and paint alpha, then ask
 * for a redraw through setNeedInvalidate instead of invalidating directly. The paint starts fully
 * transparent, so nothing shows until startRotate or stopRotate.
 */
package com.syvotix.tv.view.lyrics.game.text;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.syvotix.tv.R;

/**
 * 显示歌词游戏中的聚焦效果
 */

public class LyricsFocus {

    private static final int ARC_DEGREE = 80;
    private static final int ARC_GAP = 40;
    private final float DEFAULT_POINT_SIZE_POWER = 0.8F;
    private ValueAnimator mRotateAnimator;
    private float pointSizePower = DEFAULT_POINT_SIZE_POWER;
    private Paint mPaint;
    private LyricsTextView mLyricsTextView;
    private int startAngle = 0;

    public LyricsFocus(LyricsTextView lyricsTextView) {
        this.mLyricsTextView = lyricsTextView;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(0xFFF6FCFD);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mLyricsTextView.getResources().getDimension(R.dimen.x6));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAlpha(0);
    }

    void draw(Canvas canvas, int width, int height) {
        Float[][] rect = getRectF(width, height);
        RectF rectF = new RectF(rect[0][0], rect[0][1], rect[1][0], rect[1][1]);
        canvas.drawArc(rectF, startAngle, ARC_DEGREE, false, mPaint);
        // Three 80-degree arcs with 40-degree gaps fill 3 × 120 = 360 degrees, so the arcs start
        // at startAngle, startAngle + 120 and startAngle + 240.
        canvas.drawArc(rectF, startAngle + ARC_DEGREE + ARC_GAP, ARC_DEGREE, false, mPaint);
        canvas.drawArc(rectF, startAngle + ARC_DEGREE + ARC_GAP + ARC_DEGREE + ARC_GAP, ARC_DEGREE, false, mPaint);
    }

    public void startRotate() {
        mPaint.setAlpha(0xff);
        pointSizePower = DEFAULT_POINT_SIZE_POWER;
        // Going from 0 to 36000 degrees over 100000 ms is 360 degrees per second, so the ring
        // turns once a second for 100 seconds.
        mRotateAnimator = ValueAnimator.ofInt(0, 360 * 100);
        mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
                mLyricsTextView.setNeedInvalidate();
            }
        });
        mRotateAnimator.setDuration(100000L);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        mRotateAnimator.start();
    }

    public void stopRotate() {
        cancelRotate();
        mPaint.setAlpha(0xff);
        pointSizePower = DEFAULT_POINT_SIZE_POWER;
        // Over 300 ms f goes from 0 to 3: the ring turns 30 degrees, the size power grows from 0
        // to 3 and alpha falls from 255 to 0. At f = 1.5 the angle is 15, the power is 1.5 and the
        // alpha is 255 - 127 = 128.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 3);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float f = (Float) animation.getAnimatedValue();
                startAngle = (int) (f * 10);
                pointSizePower = f;
                mPaint.setAlpha(0xff - (int) (f * 85));
                mLyricsTextView.setNeedInvalidate();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    public void cancelRotate() {
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
        }
        // Alpha 0 hides the arcs while draw still runs; this is also the state right after
        // construction.
        mPaint.setAlpha(0);
        mLyricsTextView.setNeedInvalidate();
    }


    /**
     * x坐标位于  宽度/2
     * y坐标位于  高度/2
     * 尺寸是  高度的一半 乘以 动画系数
     */
    private Float[][] getRectF(int width, int height) {
        Float x = (float) (width / 2);
        Float y = (float) (height / 2);
        // height / 4 is integer division done before the multiply. With width 200, height 100 and
        // power 0.8, a = 25 × 0.8 = 20, giving the rect (80, 30)-(120, 70).
        Float a = (height / 4 * pointSizePower);
        return new Float[][]{{x - a, y - a}, {x + a, y + a}};
    }
}
