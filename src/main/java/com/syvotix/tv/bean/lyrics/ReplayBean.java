/*
 * One replayed line as an ordered list of words, each with its own color value.
 */
package com.syvotix.tv.bean.lyrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放的一句歌词：每个单词和它的颜色（填空为绿色）
 */
public class ReplayBean {
    public List<Word> srt = new ArrayList<>();

    public static class Word {
        public int color;
        public String word;
    }
}
