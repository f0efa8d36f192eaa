/*
 * Holds the voice introduction attached to an advert, with its audio, duration, delay texts and
 * list of info entries, and can be flattened into an Android Parcel and rebuilt from one through
 * CREATOR. The Parcel constructor reads fields in exactly the sequence writeToParcel writes them,
 * and that sequence is not the declaration order.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdvertVoiceIntroduce implements Parcelable
{
    public List<AdAppIntroduceInfoList> infoList;
    public float duration;
    public String audio;
    public String delayText;
    public String delayTextLeft;
    public boolean hasAdvertVoiceIntroduce;
    public boolean showTimeout;
    public String delayTextRight;
    public String voiceId;

    public AdvertVoiceIntroduce()
    {
    }

    /**
     * The two flags are read right after audio as single bytes, and any nonzero byte becomes true;
     * moving one read here without moving the matching write shifts every later field.
     */
    public AdvertVoiceIntroduce( Parcel in )
    {
        infoList = in.createTypedArrayList( AdAppIntroduceInfoList.CREATOR );
        duration = in.readFloat();
        audio = in.readString();
        hasAdvertVoiceIntroduce = in.readByte() != 0;
        showTimeout = in.readByte() != 0;
        delayText = in.readString();
        delayTextLeft = in.readString();
        delayTextRight = in.readString();
        voiceId = in.readString();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeTypedList( infoList );
        dest.writeFloat( duration );
        dest.writeString( audio );
        // Each boolean is written as one byte, 1 or 0, which matches the reader's nonzero test.
        dest.writeByte( ( byte ) ( hasAdvertVoiceIntroduce ? 1 : 0 ) );
        dest.writeByte( ( byte ) ( showTimeout ? 1 : 0 ) );
        dest.writeString( delayText );
        dest.writeString( delayTextLeft );
        dest.writeString( delayTextRight );
        dest.writeString( voiceId );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<AdvertVoiceIntroduce> CREATOR = new Creator<AdvertVoiceIntroduce>()
    {
        @Override
        public AdvertVoiceIntroduce createFromParcel( Parcel in )
        {
            return new AdvertVoiceIntroduce( in );
        }

        @Override
        public AdvertVoiceIntroduce[] newArray( int size )
        {
            return new AdvertVoiceIntroduce[ size ];
        }
    };
}
