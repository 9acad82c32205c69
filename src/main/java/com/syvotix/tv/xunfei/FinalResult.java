/*
 * Final evaluation result: the return code in ret, plus the total score inherited from Result.
 */
package com.syvotix.tv.xunfei;

/**
 * 讯飞语音评测的最终结果：返回值和总分
 */
public class FinalResult extends Result{
	public int ret;
	@Override
	public String toString() {
		return "返回值："+ret+"，总分："+total_score;
	}
}
