/*
 * Shows a 12-hour TimePickerDialog preset from the arguments and sends the picked time to the host
 * activity as an "hh:mm am/pm" string, together with the type value it was given. onCreate reads
 * the type, hour and minute and casts the activity to SelectionListener, which the activity must
 * implement. onCreateDialog builds the picker, and onTimeSet formats the time and reports it.
 */
package com.valraro.patientapp.ui.util;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.valraro.patientapp.R;

public class CustomTimePickerActivity extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public static final String TYPE = "Title";
    public static final String HOUR = "hour";
    public static final String MINUTE = "minute";

    private int mType;
    private int mHour;
    private int mMinute;
    private SelectionListener mListener;

    public interface SelectionListener {
        void onOptionSelected(String timeString, int type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mType = getArguments().getInt(TYPE);
        // A missing hour or minute falls back to -1, which is passed straight to the picker.
        mHour = getArguments().getInt(HOUR, -1);
        mMinute = getArguments().getInt(MINUTE, -1);
        mListener = (SelectionListener) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TimePickerDialog(getActivity(), R.style.dialog_time, this, mHour, mMinute, false);
    }

    @Override
    public void onTimeSet(TimePicker view, int rawHour, int minute) {

        String timePeriod = "am";
        int hour = rawHour;

        // Converts the 24-hour value: 0 becomes 12 am, 12 stays 12 pm, 13 becomes 1 pm, and 1 to
        // 11 stay am; hour 13 with minute 5 gives "01:05 pm".
        if (hour > 12) {
            timePeriod = "pm";
            hour -= 12;
        } else if (hour == 0) {
            hour += 12;
        } else if (hour == 12) {
            timePeriod = "pm";
        }

        String hourString = hour < 10 ? ("0" + hour) : (hour + "");
        String minuteString = minute< 10?("0"+minute):(minute+"");
        String selectedTime = hourString + ":" + minuteString + " " + timePeriod;

        mListener.onOptionSelected(selectedTime, mType);
    }
}
