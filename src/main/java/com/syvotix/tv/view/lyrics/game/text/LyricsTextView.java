/*
 * Text view for one lyric line in the lyrics game that layers extra drawing over its text. onDraw
 * draws the text, or a translucent dot for an unknown line. It then adds a karaoke overlay chosen
 * by KaraokeStatus, then the LyricsTriangle and LyricsFocus helpers. The helpers use the size
 * cached in onLayout and request redraws through setNeedInvalidate. A karaoke pass uses
 * getKaraokeTime, setSentenceInKaraoke(true) and beginKaraoke, and resetKaraoke clears it.
 */
package com.syvotix.tv.view.lyrics.game.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.syvotix.tv.R;
import com.syvotix.tv.view.lyrics.game.text.LyricsTriangle.TriangleColor;

/**
 * 歌词游戏中展示歌词
 */

public class LyricsTextView extends AppCompatTextView {

    private int mWidth;
    private int mHeight;
    private LyricsTriangle mTriangle;
    private LyricsFocus mFocus;
    private LyricsKaraoke mKaraoke;


    /**
     * Shared by the OVER text drawing and drawCircle; each sets its colour before use.
     */
    private Paint paint = new Paint();
    private boolean isKnown;
    private final int unKnowCircleColor;
    private boolean sentenceInKaraoke;
    private KaraokeStatus karaokeStatus;
    private TriangleColor triangleColor;
    private int pastKaraokeColor;
    private boolean isNeedInvalidate;

    public LyricsTextView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        isKnown = true;
        sentenceInKaraoke = false;
        karaokeStatus = KaraokeStatus.WAIT;
        triangleColor = TriangleColor.GONE;
        unKnowCircleColor = 0x99F6FCFD;
        pastKaraokeColor = Color.WHITE;
        isNeedInvalidate = false;
        // init comes after the fields are set; LyricsKaraoke reads getTextSize() for its paint
        // when it is built.
        init();
    }

    public LyricsTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        isKnown = true;
        sentenceInKaraoke = false;
        karaokeStatus = KaraokeStatus.WAIT;
        triangleColor = TriangleColor.GONE;
        unKnowCircleColor = 0x99F6FCFD;
        pastKaraokeColor = Color.WHITE;
        isNeedInvalidate = false;
        init();
    }

    public LyricsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        isKnown = true;
        sentenceInKaraoke = false;
        karaokeStatus = KaraokeStatus.WAIT;
        triangleColor = TriangleColor.GONE;
        unKnowCircleColor = 0x99F6FCFD;
        pastKaraokeColor = Color.WHITE;
        isNeedInvalidate = false;
        init();
    }

    /*重置跟唱*/
    public void resetKaraoke() {
        setSentenceInKaraoke(false);
        setKaraokeStatus(KaraokeStatus.WAIT);
    }

    public int getKaraokeTime(String word, int sentenceTime) {
        if (word == null) word = "";
        // Scales the sentence time by the ratio of this view's text width to the width of word.
        // With text 100 px, word 400 px and sentenceTime 2000, the result is 500 ms. The value is
        // also stored as the karaoke duration, and a null word is measured as an empty string.
        int karaokeTime = (int) (paint.measureText(getText().toString()) / paint.measureText(word) * sentenceTime);
        mKaraoke.setKaraokeTime(karaokeTime);
        return karaokeTime;
    }

    public void beginKaraoke(int waitTime) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The text size may have changed since the karaoke paint was built, so it is
                // copied again just before the reveal starts.
                mKaraoke.setPaintTextSize(LyricsTextView.this.getTextSize());
                setKaraokeStatus(KaraokeStatus.BEING);
                mKaraoke.getKaraokeTimer().beginKaraoke();
                // invalidate is called directly to draw the first frame; later frames come from
                // the overlay's own redraw requests.
                LyricsTextView.this.invalidate();
            }
        }, waitTime);
    }

    private void init() {
        mTriangle = new LyricsTriangle(this);
        mFocus = new LyricsFocus(this);
        mKaraoke = new LyricsKaraoke(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for the helpers' draw calls; both stay 0 until the first layout.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With isKnown false, neither the text nor the karaoke overlay is drawn, only the dot. The
        // triangle and focus are drawn in both cases.
        if (isKnown) {
            super.onDraw(canvas);
            if (sentenceInKaraoke) {
                switch (karaokeStatus) {
                    case WAIT:
                        break;
                    case BEING:
                        mKaraoke.draw(canvas, mWidth, mHeight, getText().toString());
                        break;
                    // The whole line is drawn again on top of the base text, centred horizontally
                    // at the same baseline, in pastKaraokeColor.
                    case OVER:
                        paint.setColor(pastKaraokeColor);
                        paint.setTextSize(getTextSize());
                        float textWidth = paint.measureText(getText().toString());
                        canvas.drawText(getText().toString(), (mWidth - textWidth) / 2, getBaseline(), paint);
                        break;
                    default:
                        break;
                }
            }
        } else {
            drawCircle(canvas);
        }
        mTriangle.draw(canvas, mWidth, mHeight);
        mFocus.draw(canvas, mWidth, mHeight);
        // Called last, so any redraw request made during this frame, including by the helpers'
        // draw calls, leads to one more invalidate.
        needInvalidate();
    }

    public void setNeedInvalidate() {
        isNeedInvalidate = true;
    }

    /*有必要时刷新*/
    private void needInvalidate() {
        // The flag is cleared before invalidate, so several requests between frames still give a
        // single redraw.
        if (isNeedInvalidate) {
            isNeedInvalidate = false;
            invalidate();
        }
    }

    private void drawCircle(Canvas canvas) {
        paint.setColor(unKnowCircleColor);
        canvas.drawCircle(mWidth / 2, mHeight / 2, getResources().getDimension(R.dimen.x10), paint);
    }

    public void setSentenceInKaraoke(boolean sentenceInKaraoke) {
        this.sentenceInKaraoke = sentenceInKaraoke;
    }

    public enum KaraokeStatus {
        WAIT,
        BEING,
        OVER
    }


    public LyricsKaraoke getKaraoke() {
        return mKaraoke;
    }

    public LyricsFocus getFocus() {
        return mFocus;
    }

    public void setFocus(LyricsFocus mFocus) {
        this.mFocus = mFocus;
    }

    public TriangleColor getTriangleColor() {
        return triangleColor;
    }

    public void setTriangleColor(TriangleColor triangleColor) {
        this.triangleColor = triangleColor;
        invalidate();
    }

    public KaraokeStatus getKaraokeStatus() {
        return karaokeStatus;
    }

    public void setKaraokeStatus(KaraokeStatus karaokeStatus) {
        this.karaokeStatus = karaokeStatus;
    }

    public void setKnown(boolean known) {
        isKnown = known;
    }

    public void resetTriangle() {
        // Unlike setTriangleColor, this does not call invalidate; the change appears on the next
        // draw.
        triangleColor = TriangleColor.GONE;
    }

    public void setPastKaraokeColor(int color) {
        this.pastKaraokeColor = color;
    }
}
