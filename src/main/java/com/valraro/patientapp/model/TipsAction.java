/*
 * Carries the title, type and url of a tip's action link between screens as a Parcel. All three
 * are strings that may be null, written and read in the order title, type, url.
 */
package com.valraro.patientapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The action link of a tip body: type "1" web page, "2" call support, "3" app module by url.
 */
public class TipsAction implements Parcelable {
    public String mTitle;
    public String mType;
    public String mUrl;

    public TipsAction() {
    }

    /**
     * The order here must match writeToParcel exactly, or values land in the wrong fields.
     */
    protected TipsAction(Parcel in) {
        mTitle = in.readString();
        mType = in.readString();
        mUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mType);
        dest.writeString(mUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TipsAction> CREATOR = new Creator<TipsAction>() {
        @Override
        public TipsAction createFromParcel(Parcel in) {
            return new TipsAction(in);
        }

        @Override
        public TipsAction[] newArray(int size) {
            return new TipsAction[size];
        }
    };
}
