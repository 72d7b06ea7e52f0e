package com.valraro.patientapp.model;

import java.util.Calendar;
import java.util.List;

/**
 * One month of the tracker history bars: a year and a Calendar month (0 = January).
 */
public class TrackerTimeEntity {

    private final int mYear;
    /**
     * Calendar.MONTH value, 0 for January to 11 for December.
     */
    private final int mMonth;

    public TrackerTimeEntity(int year, int month) {
        mYear = year;
        mMonth = month;
    }

    public int getMonth() {
        return mMonth;
    }

    /**
     * True when the list already holds the year and month of the given calendar.
     */
    public static boolean exists(List<TrackerTimeEntity> list, Calendar calendar) {
        // An empty list holds nothing, so the result is false.
        for (TrackerTimeEntity entity : list) {
            // Year and month must both match: month 0 of one year is not month 0 of the next.
            if (entity.mYear == calendar.get(Calendar.YEAR) && entity.mMonth == calendar.get(Calendar.MONTH)) {
                return true;
            }
        }
        return false;
    }
}
