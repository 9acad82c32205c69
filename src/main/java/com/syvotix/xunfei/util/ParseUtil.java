/*
 * Builds colored subtitle text from a speech evaluation result: result4Bean flattens the Result's
 * sentences into a per-word SubtitleColorBean, then getColorSpan finds each word in the title in
 * order and tints it by its score.
 */
package com.syvotix.xunfei.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.syvotix.tv.xunfei.Result;
import com.syvotix.tv.xunfei.Sentence;
import com.syvotix.tv.xunfei.Word;
import com.syvotix.xunfei.bean.SubtitleColorBean;

import java.util.ArrayList;

public class ParseUtil {
    public static SpannableString getColorSpan(SubtitleColorBean bean) {
        SpannableString ss = new SpannableString(bean.title);
        String title = bean.title.toLowerCase();
        int searchFrom = 0;
        // Each search starts after the previous match, so repeated words map to successive
        // occurrences; content is matched against the lower-cased title as given. E.g. title "Hi
        // hi" with words hi, hi gives spans at 0 and 3.
        for (SubtitleColorBean.DataBean item : bean.data) {
            int start = title.indexOf(item.content, searchFrom);
            // A found word moves the cursor past itself; a missing word (-1) falls back to offset 0.
            if (start >= 0) searchFrom = start + item.content.length();
            if (start <= 0) start = 0;
            ss.setSpan(getColorSpan(item.total_score), start, start + item.content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ss;
    }

    public static SubtitleColorBean result4Bean(String title, Result result) {
        ArrayList<Word> words = new ArrayList<>();
        for (Sentence item : result.sentences) {
            words.addAll(item.words);
        }
        ArrayList<SubtitleColorBean.DataBean> datas = new ArrayList<>();
        for (Word word : words) {
            // A word scored 0 at global index 0 is kept only if the first sentence's text contains
            // it; all other words are kept in sentence order.
            if (word.total_score == 0 && word.global_index == 0) {
                if (!result.sentences.get(0).content.contains(word.content)) continue;
            }
            datas.add(new SubtitleColorBean.DataBean(word.content, word.total_score));
        }
        SubtitleColorBean subtitleBean = new SubtitleColorBean();
        subtitleBean.title = title;
        subtitleBean.data = datas;
        subtitleBean.total_score = result.total_score;
        return subtitleBean;
    }

    /**
     * Score 0 gives red, up to 2 white, above 2 green; e.g. 1.5 is white and 3 is green.
     */
    private static ForegroundColorSpan getColorSpan(float score) {
        int color;
        if (score == 0) {
            color = Color.RED;
        } else if (score <= 2) {
            color = Color.WHITE;
        } else {
            color = Color.GREEN;
        }
        return new ForegroundColorSpan(color);
    }
}
