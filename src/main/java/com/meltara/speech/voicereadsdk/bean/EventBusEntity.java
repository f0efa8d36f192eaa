/*
 * Receivers tell events apart by comparing msg with the strings the factory methods use; each
 * factory call builds a new instance.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * An event on the SDK's bus, told apart by its msg.
 */
public class EventBusEntity {
    public String msg;

    public EventBusEntity(String msg) {
        this.msg = msg;
    }

    public static EventBusEntity createCloseVoice() {
        return new EventBusEntity("close_voice_activity");
    }

    public static EventBusEntity createShowWebUi() {
        return new EventBusEntity("show_web_ui");
    }
}
