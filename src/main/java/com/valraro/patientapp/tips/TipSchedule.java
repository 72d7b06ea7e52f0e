/*
 * A tip id paired with the date from which that tip counts as available; the no-argument
 * constructor leaves both null until the setters fill them.
 */
package com.valraro.patientapp.tips;

import java.util.Date;

public class TipSchedule {
    private String mTipId;
    private Date mAvailableDate;

    public TipSchedule(){}
    public TipSchedule(String tipId, Date availableDate){
        mTipId = tipId;
        mAvailableDate = availableDate;
    }

    public Date getAvailableDate() {
        return mAvailableDate;
    }

    public void setAvailableDate(Date availableDate) {
        this.mAvailableDate = availableDate;
    }

    public String getTipId() {
        return mTipId;
    }

    public void setTipId(String tipId) {
        this.mTipId = tipId;
    }
}
