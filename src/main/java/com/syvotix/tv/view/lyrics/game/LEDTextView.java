/*
 * A bold monospace text view that shows a score padded to three digits: 7 shows as 007, and 1234
 * stays 1234.
 */
package com.syvotix.tv.view.lyrics.game;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 数码管样式的分数
 */
public class LEDTextView extends AppCompatTextView {

    public LEDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
    }

    public void setScore(int score) {
        setText(String.format(Locale.US, "%03d", score));
    }
}
