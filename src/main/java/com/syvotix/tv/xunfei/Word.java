/*
 * One word of an evaluation result: its text, symbol, begin and end positions, timing, indexes,
 * score and syllable list.
 */
package com.syvotix.tv.xunfei;

import java.util.ArrayList;

/**
 * 讯飞语音评测结果中的一个词
 */
public class Word{
	public String content;
	public String symbol;
	public int time_len;
	public int index;
	public int beg_pos;
	public int end_pos;
	public float total_score;
	public int dp_message;
	public int global_index;
	public ArrayList<Syll> sylls;
}
