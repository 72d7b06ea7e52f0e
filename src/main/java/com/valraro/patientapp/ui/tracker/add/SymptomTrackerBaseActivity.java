package com.valraro.patientapp.ui.tracker.add;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.BaseActivity;
import com.valraro.patientapp.ui.tracker.history.SymptomHistoryUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the add-symptom screens: the notes field, the day shown (today, or the "MM/dd/yyyy" date
 * passed in EXTRA_TEXT) with its previous/next links, and the framework loader that reads that
 * day. Subclasses set their layout, then call bindValues().
 */
public abstract class SymptomTrackerBaseActivity extends BaseActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, SymptomItemFragment.ConditionSelectionListener {

    /**
     * This is the id of the one loader. restartLoader with the same id drops the previous day's
     * load.
     */
    private static final int DAY_LOADER = 0;

    protected EditText mNotesText;
    /**
     * Same pattern and Locale.US as the stored start date and the EXTRA_TEXT day. SimpleDateFormat
     * is not thread-safe, so use it on the main thread only.
     */
    protected final DateFormat mDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    DateCalculator mDateCalculator;

    private TextView mPreviousDayText;
    private TextView mCurrentDayText;
    private TextView mNextDayText;
    private View mSaveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The earliest day is the tracker start date, the first day the history shows.
        String startDate = new PreferencesManager(this).getStartDate();
        // An unset or empty start date falls back to the default tracker date, as the history
        // screen does.
        if (startDate == null || startDate.equals("")) {
            startDate = SymptomHistoryUtils.getDefaultTrackerDateAsString();
        }
        // An unparsable start date is replaced by the current time.
        mDateCalculator = new DateCalculator(parse(startDate, new Date()), Locale.US, getString(R.string.today));
        // The day-detail dialog's edit link passes the day to open.
        String day = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        // Without the extra, the choice of the current day is left to DateCalculator.
        if (day != null) {
            Calendar calendar = Calendar.getInstance();
            // An unparsable day falls back to the calendar's own time, which is now in the default
            // time zone.
            calendar.setTime(parse(day, calendar.getTime()));
            mDateCalculator.setCurrentDay(calendar);
        }
    }

    /**
     * Callers pass non-null text. Only a ParseException gives the fallback.
     */
    private Date parse(String text, Date fallback) {
        try {
            return mDateFormat.parse(text);
        } catch (ParseException e) {
            return fallback;
        }
    }

    /**
     * Binds the notes and day views of the subclass layout and starts loading the shown day.
     */
    protected void bindValues() {
        // Call this after the subclass's setContentView, because every id looked up here must be
        // in that layout.
        mNotesText = findViewById(R.id.notes);
        mPreviousDayText = findViewById(R.id.previous_day);
        mCurrentDayText = findViewById(R.id.current_day);
        mNextDayText = findViewById(R.id.next_day);
        mSaveButton = findViewById(R.id.save);
        mPreviousDayText.setOnClickListener(this);
        mNextDayText.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        // Labels are set before the load starts, so they show the same day the loader reads.
        updateDays();
        getLoaderManager().initLoader(DAY_LOADER, null, this);
    }

    private void updateDays() {
        mPreviousDayText.setText(mDateCalculator.getPreviousDayFormatted());
        mCurrentDayText.setText(mDateCalculator.getCurrentDayFormatted());
        mNextDayText.setText(mDateCalculator.getNextDayFormatted());
    }

    @Override
    public void onClick(View v) {
        // A null previous or next day marks the end of the range, and the click then changes
        // nothing. Save and any other view also leave the day as it is.
        if (v.getId() == R.id.previous_day && mDateCalculator.getPreviousDay() != null) {
            mDateCalculator.backward();
        } else if (v.getId() == R.id.next_day && mDateCalculator.getNextDay() != null) {
            mDateCalculator.forward();
        } else {
            return;
        }
        updateDays();
        // This must be restartLoader: initLoader with an id that is already in use would keep the
        // old day's data.
        getLoaderManager().restartLoader(DAY_LOADER, null, this);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onOptionSelected(boolean selected) {
        // Save can only be tapped while an option is selected.
        mSaveButton.setEnabled(selected);
    }
}
