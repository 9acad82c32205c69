package com.syvotix.xunfei.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.syvotix.tv.xunfei.Result;
import com.syvotix.tv.xunfei.Sentence;
import com.syvotix.tv.xunfei.Word;
import com.syvotix.xunfei.bean.SubtitleColorBean;

import java.util.ArrayList;

public class ParseUtil {
    /**
     * Colours each scored word inside the original-case title. The search runs on a lowercased
     * copy, so offsets match as long as lowercasing keeps the length.
     */
    public static SpannableString getColorSpan(SubtitleColorBean beans) {
        SpannableString ss = new SpannableString(beans.title);
        String title = beans.title.toLowerCase();
        int prevLastIndex = 0;
        for (SubtitleColorBean.DataBean item : beans.data) {
            int lastIndex = title.indexOf(item.content, prevLastIndex);
            // A found word moves the cursor past itself; a missing word (-1) falls back to offset 0.
            if (lastIndex >= 0) prevLastIndex = lastIndex + item.content.length();
            if (lastIndex <= 0) lastIndex = 0;
            ss.setSpan(getColorSpan(item.total_score), lastIndex, lastIndex + item.content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ss;
    }

    /**
     * Flattens all sentences' words in order into one scored list for the title.
     */
    public static SubtitleColorBean result4Bean(String title, Result beans) {
        ArrayList<Word> words = new ArrayList<>();
        for (Sentence item : beans.sentences) {
            words.addAll(item.words);
        }
        ArrayList<SubtitleColorBean.DataBean> datas = new ArrayList<>();
        for (Word word : words) {
            // skip unscored leading words that are not part of the first sentence
            if (word.total_score == 0 && word.global_index == 0) {
                // An unscored word at global index 0 is kept only if the first sentence contains
                // it.
                if (!beans.sentences.get(0).content.contains(word.content)) continue;
            }
            datas.add(new SubtitleColorBean.DataBean(word.content, word.total_score));
        }
        SubtitleColorBean subtitleBean = new SubtitleColorBean();
        subtitleBean.title = title;
        subtitleBean.data = datas;
        subtitleBean.total_score = beans.total_score;
        return subtitleBean;
    }

    /**
     * A score of 0 gives red, a score up to 2 gives white, and anything higher gives green.
     */
    private static ForegroundColorSpan getColorSpan(float code) {
        int color;
        if (code == 0) {
            color = 0xFFFF0000;
        } else if (code <= 2) {
            color = 0xffffffff;
        } else {
            color = 0xFF00FF00;
        }
        return new ForegroundColorSpan(color);
    }
}
