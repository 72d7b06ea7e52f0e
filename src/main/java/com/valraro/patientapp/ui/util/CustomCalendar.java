/*
 * Wraps a MaterialCalendarView that allows no day after today, keeps a custom background on the
 * current day through a decorator, and stores the chosen day as a month/day/year string. The view
 * reports taps to the caller's listener. The decorator and the stored string change only when
 * onDateSelected or setSelectedDate is called, and getSelectedDate returns null until then.
 */
package com.valraro.patientapp.ui.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.profilesetup.CurrentDayCalendarDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

public class CustomCalendar {

    private final MaterialCalendarView mCalendarView;
    private final CurrentDayCalendarDecorator mCurrentDayCalendarDecorator;
    private String selectedDate = null;

    public CustomCalendar(Activity context, MaterialCalendarView calendarView, OnDateSelectedListener listener) {
        mCalendarView = calendarView;
        mCurrentDayCalendarDecorator = new CurrentDayCalendarDecorator();
        mCurrentDayCalendarDecorator.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_current_day_background));
        mCalendarView.addDecorator(mCurrentDayCalendarDecorator);

        mCalendarView.setOnDateChangedListener(listener);
        // CalendarUtils.getInstance() holds the current time, so committing it as the maximum date
        // stops any future day from being picked.
        mCalendarView.state().edit().setMaximumDate(CalendarUtils.getInstance()).commit();
    }

    /**
     * Method to handle changes in cell selection.
     * This will update the decorators of the calendar view and the stored selected date.
     */
    public void onDateSelected(CalendarDay selectedDay) {
        // Selecting the current day removes the current-day decorator;
        // selecting any other day puts it back.
        if (selectedDay.isInRange(CalendarDay.today(), CalendarDay.today())) {
            // Clearing every decorator takes the current-day background off today so the selection
            // look shows; invalidateDecorators redraws the cells with that change.
            mCalendarView.removeDecorators();
            mCalendarView.invalidateDecorators();
            mCalendarView.setSelectedDate(selectedDay);
        } else {
            mCalendarView.addDecorator(mCurrentDayCalendarDecorator);
        }
        setSelectedDate(selectedDay);
    }

    public String getSelectedDate() {
        return this.selectedDate;
    }

    public void setSelectedDate(CalendarDay calendarDay) {
        if(calendarDay == null){
            this.selectedDate = null;
        } else {
            // getMonth() is treated as zero-based, so month index 2 with day 7 gives "3/7/"
            // followed by the year; no part is zero-padded.
            this.selectedDate = (calendarDay.getMonth() + 1) + "/" + calendarDay.getDay() + "/" + calendarDay.getYear();
        }
    }
}
