package com.syvotix.tv.adapter;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * 只需重写关心的播放回调
 */
public class VideoAllCallBackAdapter extends GSYSampleCallBack {
}
