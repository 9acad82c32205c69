/*
 * One sentence of an evaluation result: its text, begin and end positions, timing, index, score
 * and word list.
 */
package com.syvotix.tv.xunfei;

import java.util.ArrayList;

/**
 * 讯飞语音评测结果中的一句
 */
public class Sentence {
	public int beg_pos;
	public int end_pos;
	public String content;
	public int word_count;
	public int time_len;
	public int index;
	public float total_score;
	public ArrayList<Word> words;
}
