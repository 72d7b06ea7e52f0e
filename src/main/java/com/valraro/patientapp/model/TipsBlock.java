/*
 * Carries a block number and its list of tip texts through a Parcel. The list is written as a
 * typed list and rebuilt with TipsText.CREATOR.
 */
package com.valraro.patientapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A block (paragraph) of tip texts.
 */
public class TipsBlock implements Parcelable {
    public int mBlock;
    public List<TipsText> mValue;

    public TipsBlock() {
    }

    protected TipsBlock(Parcel in) {
        mBlock = in.readInt();
        // createTypedArrayList builds a new ArrayList, or returns null when a null list was
        // written.
        mValue = in.createTypedArrayList(TipsText.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBlock);
        dest.writeTypedList(mValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TipsBlock> CREATOR = new Creator<TipsBlock>() {
        @Override
        public TipsBlock createFromParcel(Parcel in) {
            return new TipsBlock(in);
        }

        @Override
        public TipsBlock[] newArray(int size) {
            return new TipsBlock[size];
        }
    };
}
