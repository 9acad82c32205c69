package com.syvotix.tv.bean.lyrics;

/**
 * 结束听写
 */
public class EndPracticeBean {
}
