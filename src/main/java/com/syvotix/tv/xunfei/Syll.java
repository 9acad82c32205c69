package com.syvotix.tv.xunfei;

/**
 * 讯飞语音评测结果中的一个音节
 */
public class Syll {
}
