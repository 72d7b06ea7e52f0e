/*
 * Builds the support-center menu screen: it inflates the layout, restyles the host HomeActivity's
 * chrome, and wires buttons and inline phone numbers to PhoneCallManager calls, each tap also
 * logged through Analytics. mAnalytics is created in onCreate and mPhoneCallManager in
 * onCreateView, so both exist before any click listener can run. The support-plus button checks
 * the current Eastern hour and either dials straight away or opens a dialog offering the nurse
 * line instead. Phone numbers inside two description texts become tappable by wrapping them in a
 * ClickableSpan.
 */
package com.valraro.patientapp.ui.menu;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.PhoneCallManager;
import com.valraro.patientapp.ui.HomeActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class SupportCenterFragment extends Fragment {

    /**
     * Built in onCreateView from the host activity and shared by every click handler below,
     * including the dialog buttons and the phone-number spans.
     */
    PhoneCallManager mPhoneCallManager;
    @BindView(R.id.available_time)
    TextView availableTime;
    private Analytics mAnalytics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAnalytics = new Analytics(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.menu_support_center, container, false);
        ButterKnife.bind(this, v);

        // The cast requires the fragment to be hosted by HomeActivity; any other host throws
        // ClassCastException here.
        final HomeActivity homeAct = (HomeActivity) getActivity();
        homeAct.setTitle("");
        homeAct.resetAllBottomNavIcons();
        homeAct.setIsiVisibility(View.GONE);

        mPhoneCallManager = new PhoneCallManager(homeAct);

        SpannableString s = new SpannableString(availableTime.getText().toString());


        // Only the first "AM" and the first "PM" in the bound text are shrunk to 80% size, each
        // span covering exactly those two letters while the rest keeps its size.
        s.setSpan(new RelativeSizeSpan(0.8f), availableTime.getText().toString().indexOf("AM"), availableTime.getText().toString().indexOf("AM") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(0.8f), availableTime.getText().toString().indexOf("PM"), availableTime.getText().toString().indexOf("PM") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        availableTime.setText(s);

        v.findViewById(R.id.call_support_plus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts the device clock into Eastern wall-clock time (daylight time included)
                // so the 8-to-20 window is judged in that zone, whatever zone the phone is in.
                Calendar ca = Calendar.getInstance();
                Date date = ca.getTime();
                TimeZone current = ca.getTimeZone();
                TimeZone eastern = TimeZone.getTimeZone("America/New_York");
                // Example: a phone set to Los Angeles at 06:30 gives Eastern fields of 09:30,
                // which are written back in the phone's own zone, so cal below reads HOUR_OF_DAY 9
                // and the call goes through.
                Date newDate = shiftTimeZone(date, eastern, current);
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTime(newDate);
                // Support line is only called directly between 8:00 and 20:00
                if (cal.get(Calendar.HOUR_OF_DAY) >= 8 && cal.get(Calendar.HOUR_OF_DAY) < 20) {
                    // HOUR_OF_DAY runs 0 to 23, so 07:59 and 20:00 both fall to the dialog while
                    // 08:00 through 19:59 dial.
                    mPhoneCallManager.callSupportPlus();
                } else {
                    showDialog();
                }
                // Logged after either branch, so the event counts taps rather than calls actually
                // placed.
                mAnalytics.logWithCategory("Call_SupportCenter_Valraro", "Support Center");
            }

            private void showDialog() {
                // A new Dialog is built on every out-of-hours tap; the final local captured by the
                // dismiss listener is the only reference kept to it.
                final Dialog dialog = new Dialog(SupportCenterFragment.this.getActivity(), android.R.style.Theme_Translucent);
                // Remove title bar
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.supportcenter_dialog);
                dialog.getWindow().setDimAmount(100.0f);
                View masterView = dialog.findViewById(R.id.masterView);

                // This button places the nurse call and leaves the dialog open; tapping the
                // surrounding view dismisses it.
                TextView callButton = dialog.findViewById(R.id.callbtn);
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPhoneCallManager.callNurse();
                    }
                });
                masterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            // Colors characters 0 to length with the toggle color; length must not exceed the text
            // length, or setSpan throws.
            private void updateColorText(TextView textView, int length) {
                Spannable spannable = new SpannableString(textView.getText().toString());
                spannable.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.button_icons_toggles)),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannable);
            }

            // Copies the date/time fields of the source zone and reinterprets them in the required zone
            private Date shiftTimeZone(Date date, TimeZone sourceZone, TimeZone requiredZone) {
                // The instant is set first and the zone second; Calendar keeps the instant and
                // recomputes fields, so the get calls below return sourceZone wall-clock values.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.setTimeZone(sourceZone);

                Calendar local = Calendar.getInstance();

                // Every field from year down to millisecond is copied, so when the zone shift
                // crosses midnight the date moves along with the hour.
                int[] field = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

                for (int each : field) {
                    local.set(each, calendar.get(each));
                }

                local.setTimeZone(requiredZone);
                return local.getTime();
            }

        });

        // Unlike the support-plus button, the nurse line is dialed at any hour with no time check.
        v.findViewById(R.id.call_nurses_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhoneCallManager.callNurse();
                mAnalytics.logWithCategory("Call_SupportCenter_Nurses", "Support Center");
            }
        });

        TextView adverseEvents = v.findViewById(R.id.adverseEvents);
        // Both texts go through the same helper; which analytics event fires depends on the number
        // found in each.
        updateClickablePhoneNumber(adverseEvents);

        TextView technicalQuestions = v.findViewById(R.id.technicalQuestions);
        updateClickablePhoneNumber(technicalQuestions);

        return v;
    }


    private void updateClickablePhoneNumber(TextView textView) {
        String desc = textView.getText().toString();
        // Only the first "1-" is used; if it starts at index 10, the substring and the span both
        // cover indexes 10 to 24.
        int phoneNumberIndex = desc.indexOf("1-");
        // Phone numbers have the form 1-XXX-XXX-XXXX (14 characters)
        int phoneNumberLastIndex = phoneNumberIndex + 14;
        final String phoneNumber = desc.substring(phoneNumberIndex, phoneNumberLastIndex);

        SpannableString ss = new SpannableString(desc);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Each of the two listed numbers gets its own analytics event; any other number is
                // still dialed, just without a log entry.
                if (phoneNumber.equals("1-800-640-7854")) {
                    mAnalytics.logWithCategory("Call_SupportCenter_SideEffects", "Support Center");
                } else if (phoneNumber.equals("1-844-487-0230")) {
                    mAnalytics.logWithCategory("Call_SupportCenter_Technical", "Support Center");
                }
                mPhoneCallManager.callPhone(phoneNumber);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the standard link styling, including the underline, and the color
                // set after it replaces the link color.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.button_icons_toggles));
            }
        };

        ss.setSpan(clickableSpan, phoneNumberIndex, phoneNumberLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it onClick
        // never fires.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss, TextView.BufferType.SPANNABLE);
    }

}
