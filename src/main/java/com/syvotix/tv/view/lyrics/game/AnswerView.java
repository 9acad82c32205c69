/*
 * Answer option box. It inflates view_answer into itself and picks its background from the
 * direction attribute read at construction.
 */
package com.syvotix.tv.view.lyrics.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvotix.tv.R;

/**
 * 答案选项
 */

public class AnswerView extends RelativeLayout {

    private static final int DIRECTION_LEFT = 0;
    private static final int DIRECTION_TOP = 1;
    private static final int DIRECTION_RIGHT = 2;
    private static final int DIRECTION_BOTTOM = 3;

    public AnswerView(Context context) {
        super(context);
        initView(context, null);
    }

    public AnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnswerView);
        // When the attribute is absent, or attrs is null as in the one-argument constructor, the
        // default DIRECTION_LEFT is used.
        int direction = typedArray.getInt(R.styleable.AnswerView_direction, DIRECTION_LEFT);

        // The attribute value is already copied into direction, so the TypedArray can be recycled
        // before inflation.
        typedArray.recycle();

        View.inflate(context, R.layout.view_answer, this);

        // Only DIRECTION_LEFT sets a background. The other directions and any unknown value keep
        // whatever background the view already has.
        switch (direction) {
            case DIRECTION_LEFT:
                setBackgroundResource(R.drawable.lyrics_game_answer_normal);
                break;
            case DIRECTION_TOP:
                break;
            case DIRECTION_RIGHT:
                break;
            case DIRECTION_BOTTOM:
                break;
            default:
                break;
        }
    }

    private void setBackground() {
    }


}
