/*
 * Carries one tip picture's position, type and drawable name through a Parcel as three strings,
 * written and read in that same order; any of them may be null.
 */
package com.valraro.patientapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a tip headline or body; mUrl names the drawable.
 */
public class TipsMedia implements Parcelable {
    public String mPosition;
    public String mType;
    public String mUrl;

    public TipsMedia() {
    }

    /**
     * The field order here must stay in step with writeToParcel.
     */
    protected TipsMedia(Parcel in) {
        mPosition = in.readString();
        mType = in.readString();
        mUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPosition);
        dest.writeString(mType);
        dest.writeString(mUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TipsMedia> CREATOR = new Creator<TipsMedia>() {
        @Override
        public TipsMedia createFromParcel(Parcel in) {
            return new TipsMedia(in);
        }

        @Override
        public TipsMedia[] newArray(int size) {
            return new TipsMedia[size];
        }
    };
}
