/*
 * Holds one day's PsO ratings (redness, scaliness, thickness) and note and carries them between
 * screens as a Parcel. The five-argument constructor marks the day registered. The no-arg one
 * leaves date and note null, ratings zero and the day unregistered, which isDataRegistered
 * reports.
 */
package com.valraro.patientapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of PsO symptoms (ratings 0..5, 0 = no value) with its "MM/dd/yyyy" date and note. The
 * no-arg constructor makes an empty day; a day read from the database is registered.
 */
public class PsOSymptoms implements Parcelable {

    private String mDate;
    private String mNote;
    private int mRedness;
    private int mScaliness;
    private int mThickness;
    private boolean mDataRegistered;

    public PsOSymptoms() {
    }

    public PsOSymptoms(String date, String note, int redness, int scaliness, int thickness) {
        mDate = date;
        mNote = note;
        mRedness = redness;
        mScaliness = scaliness;
        mThickness = thickness;
        mDataRegistered = true;
    }

    /**
     * Must read in the order writeToParcel writes: date, note, redness, scaliness, thickness, then
     * the flag byte, with non-zero meaning true.
     */
    protected PsOSymptoms(Parcel in) {
        mDate = in.readString();
        mNote = in.readString();
        mRedness = in.readInt();
        mScaliness = in.readInt();
        mThickness = in.readInt();
        mDataRegistered = in.readByte() != 0;
    }

    public static final Creator<PsOSymptoms> CREATOR = new Creator<PsOSymptoms>() {
        @Override
        public PsOSymptoms createFromParcel(Parcel in) {
            return new PsOSymptoms(in);
        }

        @Override
        public PsOSymptoms[] newArray(int size) {
            return new PsOSymptoms[size];
        }
    };

    public String getDate() {
        return mDate;
    }

    /**
     * The only setter, so changing the date of a blank day leaves it unregistered.
     */
    public void setDate(String date) {
        mDate = date;
    }

    public String getNote() {
        return mNote;
    }

    public int getRedness() {
        return mRedness;
    }

    public int getScaliness() {
        return mScaliness;
    }

    public int getThickness() {
        return mThickness;
    }

    public boolean isDataRegistered() {
        return mDataRegistered;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDate);
        dest.writeString(mNote);
        dest.writeInt(mRedness);
        dest.writeInt(mScaliness);
        dest.writeInt(mThickness);
        // Written last as byte 1 or 0 to match the read at the end of the Parcel constructor.
        dest.writeByte((byte) (mDataRegistered ? 1 : 0));
    }
}
