/*
 * Carries one piece of tip text and its style type through a Parcel as two strings, text first and
 * then type; either may be null.
 */
package com.valraro.patientapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of tip text and its style type (see TipsBlockFormatter).
 */
public class TipsText implements Parcelable {
    public String mText;
    public String mType;

    public TipsText() {
    }

    /**
     * Reads text then type, matching writeToParcel. Any new field must be added at the same place
     * in both.
     */
    protected TipsText(Parcel in) {
        mText = in.readString();
        mType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
        dest.writeString(mType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TipsText> CREATOR = new Creator<TipsText>() {
        @Override
        public TipsText createFromParcel(Parcel in) {
            return new TipsText(in);
        }

        @Override
        public TipsText[] newArray(int size) {
            return new TipsText[size];
        }
    };
}
