/*
 * The constructor reads nothing and writeToParcel writes nothing, so if fields are ever added,
 * both must gain them in the same order.
 */
package com.meltara.speech.voicereadsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 再读一次配置. No member of it is read in the SDK, so it carries nothing through the Parcel.
 */
public class AgainReadConfigBean implements Parcelable {

    public AgainReadConfigBean(Parcel in) {
    }

    /**
     * Lets Parcel and intent extras rebuild the bean; newArray gives an array of nulls of the
     * requested size.
     */
    public static final Creator<AgainReadConfigBean> CREATOR = new Creator<AgainReadConfigBean>() {
        @Override
        public AgainReadConfigBean createFromParcel(Parcel in) {
            return new AgainReadConfigBean(in);
        }

        @Override
        public AgainReadConfigBean[] newArray(int size) {
            return new AgainReadConfigBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
