/*
 * Holds one album's id and name and carries them between screens as a Parcel. The fields are
 * written and read back in the same order, id then name.
 */
package com.valraro.patientapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the album table (_id and name); parcelable so screens can hand it on in intents.
 */
public class Album implements Parcelable {

    private int mId;
    private String mName;

    public Album() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other.
     */
    protected Album(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
    }
}
