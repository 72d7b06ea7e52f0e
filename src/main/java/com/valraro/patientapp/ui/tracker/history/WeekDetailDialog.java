/*
 * Base dialog that shows one day: the day of the month as two digits, the full date, and an
 * underlined edit link whose click handler and layout each subclass supplies. onCreate sets the
 * context, the calendar and analytics; onCreateView then inflates the subclass layout, binds the
 * views with ButterKnife and fills them from mCalendarDate. onCreateDialog drops the title bar,
 * and onDismiss passes the dismissal on to the target fragment.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class WeekDetailDialog extends DialogFragment {

    @BindView(R.id.dayText)
    TextView mDayText;

    @BindView(R.id.dateText)
    TextView mDateText;

    @BindView(R.id.editText)
    TextView mEditText;

    protected Context mContext;
    protected Calendar mCalendarDate;
    protected Analytics mAnalytics;

    /**
     * Date formatter used for writing dates.
     */
    protected final DateFormat mDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    protected final DateFormat mDetailDateFormat = new SimpleDateFormat("EEEE MMM dd, yyyy", Locale.US);

    /**
     * Date formatter used to display the day of the month.
     */
    protected final DecimalFormat mDecimalFormatter = new DecimalFormat("00");

    /**
     * These must be defined.
     */
    protected abstract int getLayout();

    protected abstract View.OnClickListener getEditTextOnClickListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        // Starts at the current moment, so the dialog shows today unless a subclass changes this
        // before onCreateView reads it.
        mCalendarDate = Calendar.getInstance();
        mAnalytics = new Analytics(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The views must be bound before the text fields below are touched, since they stay null
        // until ButterKnife fills them.
        View layout = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, layout);

        // The window can be null, so centering is skipped in that case.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }

        // The "00" pattern pads single digits, so day 5 shows as "05" and day 23 as "23".
        String day = mDecimalFormatter.format(mCalendarDate.get(Calendar.DAY_OF_MONTH));
        mDayText.setText(day);

        // Gives the full weekday name, short month, two-digit day and year in US English, whatever
        // the device locale.
        String date = mDetailDateFormat.format(mCalendarDate.getTime());
        mDateText.setText(date);

        // OR-ing the flag adds the underline while keeping the paint flags already set.
        mEditText.setPaintFlags(mEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mEditText.setOnClickListener(getEditTextOnClickListener());

        return layout;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Runs here, before the dialog gets its content, so the title bar never appears.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The target fragment must implement DialogInterface.OnDismissListener, because the cast
        // and call assume it.
        DialogInterface.OnDismissListener onDismissListener = (DialogInterface.OnDismissListener) getTargetFragment();
        onDismissListener.onDismiss(dialog);
    }

}
