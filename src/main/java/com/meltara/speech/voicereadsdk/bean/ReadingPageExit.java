package com.meltara.speech.voicereadsdk.bean;

/**
 * Public fields with no accessors; each is null until assigned, and defaultReward is held as text,
 * not a number.
 */
public class ReadingPageExit{
    // 标题
    public String title;
    // 内容
    public String content;
    // 提示
    public String tip;
    // 确定按钮文本
    public String button;
    // 取消按钮文本
    public String cancelButton;
    // 默认奖励
    public String defaultReward;

}
