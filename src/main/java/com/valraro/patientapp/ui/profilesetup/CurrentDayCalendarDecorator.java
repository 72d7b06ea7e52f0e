/*
 * Marks today's date in a MaterialCalendarView with a background drawable that callers supply
 * through setBackgroundDrawable before the calendar draws its days.
 */
package com.valraro.patientapp.ui.profilesetup;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class CurrentDayCalendarDecorator implements DayViewDecorator {

    Drawable mBackgroundDrawable;

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A range whose start and end are both today matches only today's date.
        return day.isInRange(CalendarDay.today(), CalendarDay.today());
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(mBackgroundDrawable);
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        mBackgroundDrawable = backgroundDrawable;
    }
}
