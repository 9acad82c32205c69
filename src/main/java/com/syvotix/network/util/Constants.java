/*
 * Port numbers and message-type codes that both ends of the LAN link must agree on. Positive
 * values identify commands, negative values identify record and video states, and no two values
 * repeat.
 */
package com.syvotix.network.util;

/**
 * Fields in an interface are implicitly public static final, so readers get compile-time
 * constants.
 */
public interface Constants {

    //发送端口
    int PORT_SEND=2426;
    //接收端口
    int PORT_RECEIVE=2425;

    //发送媒体文件
    int CMD_PHONE_SEND_MEDIA=17;
    //准备接收媒体文件
    int CMD_TV_READY_RECEIVER_MEDIA=19;
    //设置颜色字幕
    int CMD_PHONE_COLOR_SUBTITLE =500;
    //录音状态
    int CMD_PHONE_RECORD_STATUS=29;

    //手机遥控电视按键
    int CMD_PHONE_REMOTE=24;
    //绑定成功
    int CMD_TV_BIND_SUCCEED=28;
    //电视端语音文本
    int CMD_TV_SUBTITLE =26;
    //手机绑定电视
    int CMD_PHONE_BIND_TV=25;
    //电视初始化手机键盘
    int CMD_PHONE_INIT_KEYBOARD=31;
    //手机控制电视音量
    int CMD_TV_VOLUME=30;
    //手机录音按下抬起状态
    int STATUS_RECORD_DOWN=-100;
    int STATUS_RECORD_UP=-101;
    //电视编辑文本信息
    int CMD_TV_EDIT_TEXT_INFO=33;
    //手机给电视发文本
    int CMD_PHONE_INPUT=32;
    //手机控制电视视频
    int CMD_PHONE_CONTROL_VIDEO=34;
    //手机查询歌词
    int CMD_PHONE_LYRICS_QUERY=35;
    //手机视频播放状态切换
    int CONTROL_VIDEO_PAUSE=-3;
    /**
     * These control values differ from the STATUS_VIDEO_PLAY and STATUS_VIDEO_PAUSE values below,
     * so a command and a status value cannot be confused.
     */
    int CONTROL_VIDEO_PLAY=-4;

    int STATUS_VIDEO_PLAY = -102;
    int STATUS_VIDEO_PAUSE = -103;


    int STATUS_VIDEO=400;


}
