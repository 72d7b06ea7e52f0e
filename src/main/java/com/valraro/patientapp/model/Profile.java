/*
 * Plain holder of the profile values, with getters and setters that make no checks. Any field left
 * unset stays null or false. The prescribed flag changes only through setPrescribedYes and
 * setPrescribedNo, not through a boolean setter.
 */
package com.valraro.patientapp.model;

import java.util.Date;

/**
 * The user's profile as saved at profile setup: name, contact, conditions, prescription and
 * start date.
 */
public class Profile {

    private String mFirstName;
    private String mLastName;
    private String mZip;
    private String mEmail;
    private boolean mIndicationPsa;
    private boolean mIndicationPso;
    private boolean mPrescribed;
    /**
     * A mutable Date that the getter returns and the setter keeps as the same instance, so a
     * caller who changes it changes the profile.
     */
    private Date mStartDate;

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getZip() {
        return mZip;
    }

    public void setZip(String zip) {
        mZip = zip;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public boolean isIndicationPsa() {
        return mIndicationPsa;
    }

    public void setIndicationPsa(boolean indicationPsa) {
        mIndicationPsa = indicationPsa;
    }

    public boolean isIndicationPso() {
        return mIndicationPso;
    }

    public void setIndicationPso(boolean indicationPso) {
        mIndicationPso = indicationPso;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    public boolean isPrescribed() {
        return mPrescribed;
    }

    /**
     * There is no boolean setter, so callers pick one of the two methods. A new Profile reads as
     * not prescribed until setPrescribedYes is called.
     */
    public void setPrescribedYes() {
        mPrescribed = true;
    }

    public void setPrescribedNo() {
        mPrescribed = false;
    }
}
