package com.syvotix.tv.xunfei;

import java.util.ArrayList;

/**
 * Public fields with no initializers; words stays null until assigned.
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
