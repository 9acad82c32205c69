/*
 * Holds the state of one cell in the lyrics word grid: its grid coordinates, whether it is a blank
 * or the focused blank, the trigger color, and the karaoke duration and start delay that
 * WordInfoHelper fills in.
 */
package com.syvotix.tv.helper;

import android.text.TextUtils;

import com.syvotix.tv.view.lyrics.game.text.LyricsTriangle;
import com.google.gson.Gson;

/**
 * @describe 该对象描述每个单词所对应的详细信息
 */
public class WordInfo {

    public int x, y;//在二维数组中的坐标
    public boolean isFocus = false;//是否是焦点,默认不是
    public boolean isKnow = true;//是否是已知单词（非填空），默认是
    public String word; //单词
    public LyricsTriangle.TriangleColor triangle = LyricsTriangle.TriangleColor.GONE;//是否显示触发器,默认不显示
    public int karaokeTime;//每个单词所对应的拉拉OK时间
    public int karaokeDelayedTime;//拉拉的偏移时间
    public boolean isKaraokeSentence = false;//当前是否是拉拉OK的 句子
    public boolean showStopAnimation = false;//显示停止的动画

    /**
     * 返回前后各加一个空格的单词，单词为空时返回 null
     */
    public String getWord() {
        if (TextUtils.isEmpty(word))
            return null;
        // A space is added on each side, so "love" becomes " love ".
        return " " + word + " ";
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
