/*
 * Tracks which day the symptom screens are editing and produces labels for that day and its
 * neighbours. The current day and its previous and next days are kept as midnight-truncated
 * calendars exactly one day apart. forward and backward shift all three together. Previous is
 * offered only while the current day is after the base day, and next only while the current day is
 * before today. Labels read as the "today" text, a long or short date, or "" for an unavailable
 * neighbour.
 */
package com.valraro.patientapp.ui.tracker.add;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

class DateCalculator {
    /**
     * Earliest day that can be navigated back to: the constructor's date with the time removed.
     */
    private final Calendar baseDay;
    private Calendar currentDay;
    private Calendar previousDay;
    private Calendar futureDay;
    private final DateFormat mLongFormat;
    private final DateFormat mShortFormat;

    private final String mTodayText;

    /**
     * The date argument sets only baseDay; the current day always starts at the present day.
     */
    DateCalculator(Date date, Locale locale, String todayText) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);
        baseDay = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        mLongFormat = new SimpleDateFormat("EEE MMM dd", locale);
        mShortFormat = new SimpleDateFormat("MMM dd", locale);
        mTodayText = todayText;

        Calendar now = Calendar.getInstance();
        setCurrentDay(now);
    }


    /**
     * Moves all three calendars together, which keeps previousDay and futureDay exactly one day
     * either side of currentDay; no bounds are checked here.
     */
    void forward() {
        currentDay.add(Calendar.DAY_OF_MONTH, 1);
        previousDay.add(Calendar.DAY_OF_MONTH, 1);
        futureDay.add(Calendar.DAY_OF_MONTH, 1);
    }

    void backward() {
        currentDay.add(Calendar.DAY_OF_MONTH, -1);
        previousDay.add(Calendar.DAY_OF_MONTH, -1);
        futureDay.add(Calendar.DAY_OF_MONTH, -1);
    }

    /**
     * The input calendar is copied, without its time, rather than kept, so later add calls don't
     * change the caller's object; the neighbours are clones, so shifting one leaves the others
     * alone.
     */
    void setCurrentDay(Calendar currentDay) {
        this.currentDay = removeTime(currentDay);
        previousDay = (GregorianCalendar) this.currentDay.clone();
        previousDay.add(Calendar.DAY_OF_MONTH, -1);
        futureDay = (GregorianCalendar) this.currentDay.clone();
        futureDay.add(Calendar.DAY_OF_MONTH, 1);
    }

    Calendar getCurrentDay() {
        return currentDay;
    }

    /**
     * Returns null once currentDay reaches baseDay; for example, with base day N and current day
     * N+1 it returns day N, but at day N it returns null.
     */
    Calendar getPreviousDay() {
        if(baseDay.before(currentDay)) {
            return previousDay;
        }
        return null;
    }

    /**
     * Returns null when currentDay is today or later, which stops navigation into the future.
     */
    Calendar getNextDay() {
        if(currentDay.before(getTodaysDate())) {
            return futureDay;
        }
        return null;
    }

    String getCurrentDayFormatted() {
        return getFormatedDate(getCurrentDay(), true);
    }

    String getPreviousDayFormatted() {
        return getFormatedDate(getPreviousDay(), false);
    }

    String getNextDayFormatted() {
        return getFormatedDate(getNextDay(), false);
    }

    /**
     * A null day gives "", a day equal to today gives the today text, and any other day uses "EEE
     * MMM dd" for the long form or "MMM dd" for the short form, both in the constructor's locale.
     */
    private String getFormatedDate(Calendar date, boolean longFormat) {
        String dateText;
        if(date != null) {
            if(isToday(date)) {
                dateText = mTodayText;
            } else {
                dateText = longFormat ? mLongFormat.format(date.getTime()) : mShortFormat.format(date.getTime());
            }
        } else {
            dateText = "";
        }

        return dateText;
    }

    /**
     * Compares only year, month and day against a fresh calendar, so the time of day never
     * matters.
     */
    boolean isToday(Calendar date) {
        Calendar now = new GregorianCalendar();
        return now.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds a new calendar at midnight of the same year, month and day; the argument itself is
     * not modified.
     */
    Calendar removeTime(Calendar date) {
        return new GregorianCalendar(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    private Calendar getTodaysDate() {
        return removeTime(Calendar.getInstance());
    }

}
