/*
 * Two view helpers: a text color list that switches on focus, and coloring of ranges in a
 * TextView's current text.
 */
package com.syvotix.tv.util;

import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class UiUtils {

    /**
     * 获得焦点时为focusedColor，其他状态为normalColor
     */
    public static ColorStateList setColorFocusList(int normalColor, int focusedColor) {
        // State sets are matched in order, so the empty set must come last; it matches every state
        // and would otherwise hide the focused color.
        return new ColorStateList(new int[][]{{android.R.attr.state_focused}, {}},
                new int[]{focusedColor, normalColor});
    }

    /**
     * 给文字中的[starts[i], ends[i])段着色
     */
    public static void textViewSpanColor(TextView textView, int color, int[] starts, int[] ends) {
        SpannableString span = new SpannableString(textView.getText());
        for (int i = 0; i < starts.length; i++) {
            span.setSpan(new ForegroundColorSpan(color), starts[i], ends[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }
}
