package com.syvotix.tv.xunfei;

/**
 * toString shows ret and total_score after Chinese labels.
 */
public class FinalResult extends Result{
	public int ret;
	public float total_score;
	@Override
	public String toString() {
		return "返回值："+ret+"，总分："+total_score;
	}
}
