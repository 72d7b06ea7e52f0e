/*
 * Holds one day's PsA ratings and note and carries them between screens as a Parcel. The
 * six-argument constructor marks the day registered. The no-arg one leaves date and note null, all
 * ratings zero and the day unregistered, so a screen can tell a stored day from a blank one
 * through isDataRegistered. After construction only the date can be changed.
 */
package com.valraro.patientapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of PsA symptoms (ratings 0..5, 0 = no value) with its "MM/dd/yyyy" date and note. The
 * no-arg constructor makes an empty day; a day read from the database is registered.
 */
public class PsASymptoms implements Parcelable {

    private String mDate;
    private String mNote;
    private int mJointSwelling;
    private int mJointTenderness;
    private int mJointPain;
    private int mPhysicalAct;
    private boolean mDataRegistered;

    public PsASymptoms() {
    }

    public PsASymptoms(String date, String note, int jointSwelling, int jointTenderness, int jointPain,
                       int physicalAct) {
        mDate = date;
        mNote = note;
        mJointSwelling = jointSwelling;
        mJointTenderness = jointTenderness;
        mJointPain = jointPain;
        mPhysicalAct = physicalAct;
        mDataRegistered = true;
    }

    /**
     * Reads in the order writeToParcel writes: date, note, the four ratings, then the registered
     * flag as one byte, where any non-zero value means true.
     */
    protected PsASymptoms(Parcel in) {
        mDate = in.readString();
        mNote = in.readString();
        mJointSwelling = in.readInt();
        mJointTenderness = in.readInt();
        mJointPain = in.readInt();
        mPhysicalAct = in.readInt();
        mDataRegistered = in.readByte() != 0;
    }

    public static final Creator<PsASymptoms> CREATOR = new Creator<PsASymptoms>() {
        @Override
        public PsASymptoms createFromParcel(Parcel in) {
            return new PsASymptoms(in);
        }

        @Override
        public PsASymptoms[] newArray(int size) {
            return new PsASymptoms[size];
        }
    };

    public String getDate() {
        return mDate;
    }

    /**
     * The only setter, so a blank day can take the date it is shown for without being marked
     * registered.
     */
    public void setDate(String date) {
        mDate = date;
    }

    public String getNote() {
        return mNote;
    }

    public int getJointSwelling() {
        return mJointSwelling;
    }

    public int getJointTenderness() {
        return mJointTenderness;
    }

    public int getJointPain() {
        return mJointPain;
    }

    public int getPhysicalAct() {
        return mPhysicalAct;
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
        dest.writeInt(mJointSwelling);
        dest.writeInt(mJointTenderness);
        dest.writeInt(mJointPain);
        dest.writeInt(mPhysicalAct);
        // The flag is stored as byte 1 or 0, and the Parcel constructor reads any non-zero byte
        // back as true.
        dest.writeByte((byte) (mDataRegistered ? 1 : 0));
    }
}
