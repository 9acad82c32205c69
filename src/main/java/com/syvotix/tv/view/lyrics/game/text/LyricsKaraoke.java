/*
 * Draws the sung part of a line in the karaoke colour over a LyricsTextView, revealing it left to
 * right as time passes. beginKaraoke on the inner timer records the start time. Each draw clips
 * the overlay to the width for the elapsed time and asks the view to redraw again. Once the
 * elapsed time reaches karaokeTime, the view's status is set to OVER and the listener is told.
 */
package com.syvotix.tv.view.lyrics.game.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 歌词跟唱动画
 */

public class LyricsKaraoke {

    /*跟唱时间*/
    private float karaokeTime = 1;
    /*跟唱过后的颜色*/
    private int karaokeColor = Color.WHITE;
    private Paint mPaint;
    private float wordWidth = 0;

    private final KaraokeTimer karaokeTimer;
    private LyricsTextView mLyricsTextView;

    public KaraokeTimer getKaraokeTimer() {
        return karaokeTimer;
    }

    public void setKaraokeTime(int karaokeTime) {
        this.karaokeTime = karaokeTime;
    }

    public LyricsKaraoke(LyricsTextView lyricsTextView) {
        this.mLyricsTextView = lyricsTextView;
        initPaint();
        karaokeTimer = new KaraokeTimer();
    }

    public void setKaraokeColor(int karaokeColor) {
        this.karaokeColor = karaokeColor;
        mPaint.setColor(karaokeColor);
        // The view draws the finished line with its own paint, so the colour is handed to it as
        // well. This keeps the OVER state the same colour as the overlay.
        mLyricsTextView.setPastKaraokeColor(karaokeColor);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(karaokeColor);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mLyricsTextView.getTextSize());
    }

    public void setPaintTextSize(float textSize) {
        mPaint.setTextSize(textSize);
    }

    void draw(Canvas canvas, int width, int height, String word) {
        wordWidth = mPaint.measureText(word);
        canvas.save();
        // The clip reveals the overlay text from its left edge in proportion to elapsed time, e.g.
        // 500 ms of 1000 over a 200 px word shows 100 px; the text is centred as in the OVER state.
        float left = (width - wordWidth) / 2;
        canvas.clipRect(left, 0, left + getAlreadyWidth(), height);
        canvas.drawText(word, left, mLyricsTextView.getBaseline(), mPaint);
        canvas.restore();
        mLyricsTextView.setNeedInvalidate();
    }

    private int getAlreadyWidth() {
        // Elapsed milliseconds times word width, divided by the total time. The result is held to
        // at least 1 px, so a 1 px strip shows at the very start.
        int clipWidth = (int) (karaokeTimer.getAlreadyTime() * wordWidth / karaokeTime);
        return clipWidth < 1 ? 1 : clipWidth;
    }

    private KaraokeListener listener;

    public void setKaraokeListener(KaraokeListener listener) {
        this.listener = listener;
    }

    public interface KaraokeListener {
        void end();
    }

    class KaraokeTimer {
        /*语句的开唱时间*/
        private long beginTime;

        /*语句开始跟唱*/
        void beginKaraoke() {
            beginTime = System.currentTimeMillis();
        }

        /*语句上次跟唱至今的时间*/
        private int getAlreadyTime() {
            long time = System.currentTimeMillis() - beginTime;
            // This runs from draw. After the status becomes OVER, LyricsTextView.onDraw takes its
            // OVER branch and no longer calls draw.
            if (time >= karaokeTime) {
                mLyricsTextView.setKaraokeStatus(LyricsTextView.KaraokeStatus.OVER);
                if (listener != null) listener.end();
            }
            return (int) time;
        }
    }
}
