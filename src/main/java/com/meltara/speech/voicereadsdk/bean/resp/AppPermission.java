/*
 * Both fields are public and travel through a Parcel as two strings, name first.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用权限: name and description of one permission the advertised app asks for.
 */
public class AppPermission implements Parcelable {

    public String name;
    public String desc;

    public AppPermission(Parcel in) {
        name = in.readString();
        desc = in.readString();
    }

    public static final Creator<AppPermission> CREATOR = new Creator<AppPermission>() {
        @Override
        public AppPermission createFromParcel(Parcel in) {
            return new AppPermission(in);
        }

        @Override
        public AppPermission[] newArray(int size) {
            return new AppPermission[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; a null name or desc is written and read
        // back as null.
        dest.writeString(name);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
