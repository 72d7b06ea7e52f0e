/*
 * Carries the front of a tip card through a Parcel: id and template as ints, then the text blocks
 * and pictures as typed lists rebuilt with TipsBlock.CREATOR and TipsMedia.CREATOR.
 */
package com.valraro.patientapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The front of a tip card: its template (1-4), text blocks and pictures.
 */
public class TipsHeadline implements Parcelable {
    public int mLocalId;
    public int mTemplate;
    public List<TipsBlock> mTextList;
    public List<TipsMedia> mMediaList;

    public TipsHeadline() {
    }

    protected TipsHeadline(Parcel in) {
        mLocalId = in.readInt();
        mTemplate = in.readInt();
        // Blocks are read before media, mirroring writeToParcel. Swapping them would make each
        // creator read the other's data.
        mTextList = in.createTypedArrayList(TipsBlock.CREATOR);
        mMediaList = in.createTypedArrayList(TipsMedia.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLocalId);
        dest.writeInt(mTemplate);
        dest.writeTypedList(mTextList);
        dest.writeTypedList(mMediaList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TipsHeadline> CREATOR = new Creator<TipsHeadline>() {
        @Override
        public TipsHeadline createFromParcel(Parcel in) {
            return new TipsHeadline(in);
        }

        @Override
        public TipsHeadline[] newArray(int size) {
            return new TipsHeadline[size];
        }
    };
}
