/*
 * Data holder for a volume-adjusting prompt in a response: title, tip text, confirm and cancel
 * button labels, a client volume rate and a show flag. It can be built empty and filled through
 * setters, or filled at once through the all-arguments constructor.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

public class VolumeAdjusting {
    private String title;
    private String tip;
    private String btn;
    private String cancelBtn;
    private int clientVolumeRate;
    /**
     * Unlike the other fields this one is public, so code can read or write it directly as well as
     * through getIsShow and setIsShow.
     */
    public int isShow;


    public VolumeAdjusting() {
    }

    public VolumeAdjusting(String title, String tip, String btn, String cancelBtn, int clientVolumeRate, int isShow) {
        this.title = title;
        this.tip = tip;
        this.btn = btn;
        this.cancelBtn = cancelBtn;
        this.clientVolumeRate = clientVolumeRate;
        this.isShow = isShow;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }

    public void setCancelBtn(String cancelBtn) {
        this.cancelBtn = cancelBtn;
    }

    public int getClientVolumeRate() {
        return clientVolumeRate;
    }

    public void setClientVolumeRate(int clientVolumeRate) {
        this.clientVolumeRate = clientVolumeRate;
    }
}
