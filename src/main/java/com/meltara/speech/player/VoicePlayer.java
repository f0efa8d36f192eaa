package com.meltara.speech.player;

import android.content.Context;

/**
 * 语音页播放音频的播放器
 */
public interface VoicePlayer {

    /**
     * 初始化
     */
    void initialize(Context context);

    /**
     * 加载播放链接
     *
     * @param voiceUrl 播放链接
     */
    void load(String voiceUrl);

    /**
     * 取得播放位置
     *
     * @return 播放位置
     */
    long getPosition();

    /**
     * @param playerListener 设置监听
     */
    void setListener(PlayerListener playerListener);

    /**
     * 开始播放
     */
    void play();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 释放播放资源
     */
    void release(Context context);
}
