package com.meltara.speech.voicereadsdk.bean.req;

public class AdDetailParams {

    public String mediaUserId;

    public String resourceId;

    public String reward;

    public int rewardAmount;

    public String userId;

    public String extra;


    /**
     * Arguments are positional and the first three are all Strings, so swapping mediaUserId,
     * resourceId or reward still compiles.
     */
    public AdDetailParams(String mediaUserId, String resourceId, String reward, int rewardAmount, String userId, String extra) {
        this.mediaUserId = mediaUserId;
        this.resourceId = resourceId;
        this.reward = reward;
        this.rewardAmount = rewardAmount;
        this.userId = userId;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "AdDetailParams{" +
                "mediaUserId='" + mediaUserId + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", reward='" + reward + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", userId='" + userId + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
