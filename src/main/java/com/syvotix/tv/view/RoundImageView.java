/*
 * Clips the image to a rounded rectangle whose corner radius comes from a dimension resource.
 * onSizeChanged rebuilds the rounded path for each new size, and onDraw draws the image into an
 * offscreen layer, then masks it with that path.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.syvotix.tv.R;

/**
 * Desc   : 圆角图片ImageView，圆角大小取自card_corner
 */
public class RoundImageView extends AppCompatImageView {
    private float mRadius[];
    private Path mPath;
    private Paint mPaint;
    private RectF mRectF;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int i = getResources().getDimensionPixelOffset(R.dimen.card_corner);

        // Eight values are the x and y radii of the four corners, all set to the same size.
        mRadius = new float[]{i, i, i, i, i, i, i, i};
        mRectF = new RectF();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        mPath = new Path();

        // DST_IN keeps the already drawn image only where the path is painted, which cuts off the
        // corners.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without the mask objects no path can be built; onDraw then falls back to a plain draw.
        if (mRectF == null || mPath == null)return;
        mRectF.set(0, 0, w, h);
        mPath.reset();
        mPath.addRoundRect(mRectF, mRadius, Path.Direction.CCW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRectF == null || mPath == null){
            super.onDraw(canvas);
            return;
        }

        // 新建图层
        int saveCount = canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);

        // 绘制图层
        super.onDraw(canvas);

        // 绘制遮罩（源）
        canvas.drawPath(mPath, mPaint);

        // 还原画布
        canvas.restoreToCount(saveCount);
    }
}
