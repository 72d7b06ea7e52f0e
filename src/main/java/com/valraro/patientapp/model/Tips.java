/*
 * Carries one tip, with its headline and body trees, between screens as a Parcel. The public
 * fields are written and read in one fixed order. Headline and body travel as nested parcelables,
 * so either may be null after the trip.
 */
package com.valraro.patientapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One tip of the tips document: headline and body as loaded by TipsService, plus the database id,
 * schedule position and display date the tips screen gives it.
 */
public class Tips implements Parcelable {
    public String mTipId;
    public boolean mShowISI;
    public int mType;
    public TipsHeadline mHeadline;
    public TipsBody mBody;
    public int mLocalId;
    public int mSegmentationPosition;
    public Date mDisplayDate;

    public Tips() {
    }

    protected Tips(Parcel in) {
        mTipId = in.readString();
        mShowISI = in.readByte() != 0;
        mType = in.readInt();
        // Passing the class loader lets the nested headline's CREATOR be found while unparcelling;
        // the body read below works the same way.
        mHeadline = in.readParcelable(TipsHeadline.class.getClassLoader());
        mBody = in.readParcelable(TipsBody.class.getClassLoader());
        mLocalId = in.readInt();
        mSegmentationPosition = in.readInt();
        // A long of -1 marks a null display date, and any other value is the time in milliseconds.
        long date = in.readLong();
        mDisplayDate = date == -1 ? null : new Date(date);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTipId);
        dest.writeByte((byte) (mShowISI ? 1 : 0));
        dest.writeInt(mType);
        dest.writeParcelable(mHeadline, flags);
        dest.writeParcelable(mBody, flags);
        dest.writeInt(mLocalId);
        dest.writeInt(mSegmentationPosition);
        // Writes -1 in place of a null date, since a long cannot be null.
        dest.writeLong(mDisplayDate == null ? -1 : mDisplayDate.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tips> CREATOR = new Creator<Tips>() {
        @Override
        public Tips createFromParcel(Parcel in) {
            return new Tips(in);
        }

        @Override
        public Tips[] newArray(int size) {
            return new Tips[size];
        }
    };
}
