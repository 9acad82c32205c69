/*
 * Data holder for a list of sentences and a total score.
 */
package com.syvotix.tv.xunfei;

import java.util.ArrayList;

/**
 * 讯飞语音评测的结果：各句及总分
 */
public class Result {
	public ArrayList<Sentence> sentences;
	public float total_score;
}
