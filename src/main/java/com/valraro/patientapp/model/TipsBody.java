/*
 * Carries the back of a tip card through a Parcel: id and template, the optional action as a
 * nested parcelable, then the text blocks and pictures as typed lists. Each nested part is rebuilt
 * with its own CREATOR, so the whole tree below the body survives the trip.
 */
package com.valraro.patientapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The back of a tip card: its template, text blocks, pictures and optional action.
 */
public class TipsBody implements Parcelable {
    public int mLocalId;
    public int mTemplate;
    public TipsAction mAction;
    public List<TipsBlock> mTipsBlocks;
    public List<TipsMedia> mTipsMedias;

    public TipsBody() {
    }

    protected TipsBody(Parcel in) {
        mLocalId = in.readInt();
        mTemplate = in.readInt();
        // Null when the tip has no action, since writeParcelable records a null marker that
        // readParcelable turns back into null.
        mAction = in.readParcelable(TipsAction.class.getClassLoader());
        mTipsBlocks = in.createTypedArrayList(TipsBlock.CREATOR);
        mTipsMedias = in.createTypedArrayList(TipsMedia.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLocalId);
        dest.writeInt(mTemplate);
        dest.writeParcelable(mAction, flags);
        // The lists go last and in this order, because the Parcel constructor reads blocks before
        // media.
        dest.writeTypedList(mTipsBlocks);
        dest.writeTypedList(mTipsMedias);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TipsBody> CREATOR = new Creator<TipsBody>() {
        @Override
        public TipsBody createFromParcel(Parcel in) {
            return new TipsBody(in);
        }

        @Override
        public TipsBody[] newArray(int size) {
            return new TipsBody[size];
        }
    };
}
