/*
 * Holds the parameters for requesting an ad, with a nested Builder that collects the same values
 * and copies them into a new instance through the setters. The outer fields start as empty strings
 * and zero. build() calls every setter unconditionally, so a value the caller never gave the
 * Builder arrives as null, or 0 for rewardAmount. The Builder's mediaExtra value ends up in the
 * extra field.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * 获取广告的参数
 */
public class AdSlot {


    /**
     * 开发者用户 ID
     */
    private String mediaUserId = "";
    /**
     * 广告位 ID
     */
    private String resourceId = "";
    /**
     * 激励名称
     */
    private String reward = "";
    /**
     * 激励数量
     */
    private int rewardAmount = 0;
    /**
     * 用户 ID
     */
    private String userId = "";
    /**
     * 透传的 extra
     */
    private String extra = "";

    /**
     * This getter alone turns a null into an empty string; the other getters return whatever was
     * stored, which after build() can be null.
     */
    public String getMediaUserId() {
        return mediaUserId == null ? "" : mediaUserId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setMediaUserId(String mediaUserId) {
        this.mediaUserId = mediaUserId;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Builder fields start as null and 0, not as the outer class's empty-string defaults.
     */
    public static class Builder {
        private String mediaUserId;
        private String resourceId;
        private String reward;
        private int rewardAmount;
        private String userId;
        private String mediaExtra;

        public Builder mediaUserId(String mediaUserId) {
            this.mediaUserId = mediaUserId;
            return this;
        }

        public Builder resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setReward(String reward) {
            this.reward = reward;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        /**
         * Each of the six values is copied even when unset, so the outer defaults survive only
         * when an AdSlot is created with new and its setters are skipped.
         */
        public AdSlot build() {
            AdSlot adSlot = new AdSlot();
            adSlot.setMediaUserId(mediaUserId);
            adSlot.setResourceId(resourceId);
            adSlot.setReward(reward);
            adSlot.setRewardAmount(rewardAmount);
            adSlot.setUserId(userId);
            adSlot.setExtra(mediaExtra);
            return adSlot;
        }
    }
}
