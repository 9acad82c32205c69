package com.syvotix.network.bean;

/**
 * There is no constructor or setter, but Gson still reads these package-private fields for
 * toString.
 */
public class ScoreBean extends BaseBean {
    // 音频id
    int index;
    // 分数
    int score;
    // 文本
    String subtitle;
}
