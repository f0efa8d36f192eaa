/*
 * Holds five visibility switches, five strings for titles and colours, and a countdown number. The
 * Parcel constructor and writeToParcel must keep the same order: five bytes, then five strings,
 * then one int. If either side changes alone, every later value is read from the wrong place.
 */
package com.meltara.speech.voicereadsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title bar configuration of the web landing page, read with Gson from the page's JS call or
 * passed in the "WebConfig" intent extra.
 */
public class WebConfigBean implements Parcelable {

    public boolean showToolBar;
    public boolean showTitle;
    public boolean showRefreshView;
    public boolean showBackView;
    public boolean showCountDown;
    public String title;
    public String defaultTitle;
    public String background;
    public String titleColor;
    public String backColor;
    public int countDown;

    public WebConfigBean(Parcel in) {
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        showToolBar = in.readByte() != 0;
        showTitle = in.readByte() != 0;
        showRefreshView = in.readByte() != 0;
        showBackView = in.readByte() != 0;
        showCountDown = in.readByte() != 0;
        title = in.readString();
        defaultTitle = in.readString();
        background = in.readString();
        titleColor = in.readString();
        backColor = in.readString();
        // The int comes last; a new field must go into both methods at the same position.
        countDown = in.readInt();
    }

    public static final Creator<WebConfigBean> CREATOR = new Creator<WebConfigBean>() {
        @Override
        public WebConfigBean createFromParcel(Parcel in) {
            return new WebConfigBean(in);
        }

        @Override
        public WebConfigBean[] newArray(int size) {
            return new WebConfigBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the constructor reads; the colours stay unparsed strings,
        // exactly as received.
        dest.writeByte((byte) (showToolBar ? 1 : 0));
        dest.writeByte((byte) (showTitle ? 1 : 0));
        dest.writeByte((byte) (showRefreshView ? 1 : 0));
        dest.writeByte((byte) (showBackView ? 1 : 0));
        dest.writeByte((byte) (showCountDown ? 1 : 0));
        dest.writeString(title);
        dest.writeString(defaultTitle);
        dest.writeString(background);
        dest.writeString(titleColor);
        dest.writeString(backColor);
        dest.writeInt(countDown);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
