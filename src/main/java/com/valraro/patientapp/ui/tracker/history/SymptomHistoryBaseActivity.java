package com.valraro.patientapp.ui.tracker.history;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

/**
 * A condition's symptom history: the saved days, oldest first and from the start date to today,
 * handed to the week, month or 4-month fragment (framework fragments, so their day dialogs can
 * target them).
 */
public abstract class SymptomHistoryBaseActivity<T extends Parcelable> extends BaseActivity
        implements View.OnClickListener {

    private View mWeekTab;
    private View mMonthTab;
    private View mQuarterTab;
    /**
     * This is the tab on show. onActivityResult reloads this one.
     */
    private View mSelectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracker_activity_history);
        mWeekTab = findViewById(R.id.week);
        mMonthTab = findViewById(R.id.month);
        mQuarterTab = findViewById(R.id.quarter);
        mWeekTab.setOnClickListener(this);
        mMonthTab.setOnClickListener(this);
        mQuarterTab.setOnClickListener(this);
        // The week view is shown first on every create, recreation included.
        showHistory(mWeekTab);
    }

    @Override
    public void onClick(View v) {
        showHistory(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A day edited from the day dialog: reload and redraw the shown view.
        if (resultCode == RESULT_OK) {
            showHistory(mSelectedTab);
        }
    }

    /**
     * Every switch reloads the whole history and replaces the fragment with a new one.
     */
    private void showHistory(View tab) {
        if (mSelectedTab != null) {
            mSelectedTab.setSelected(false);
        }
        mSelectedTab = tab;
        tab.setSelected(true);
        // Any tab other than week and month counts as the 4-month view.
        Fragment fragment = newFragment(tab == mWeekTab ? 0 : tab == mMonthTab ? 1 : 2);
        Bundle args = new Bundle();
        args.putParcelableArrayList(Intent.EXTRA_TEXT, loadHistory());
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.history_container, fragment).commit();
    }

    private ArrayList<T> loadHistory() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String startDate = new PreferencesManager(this).getStartDate();
        if (startDate == null || startDate.equals("")) {
            startDate = SymptomHistoryUtils.getDefaultTrackerDateAsString();
        }
        // The fragments line the list up with their days, so it must be in date order and within
        // their range; the stored "MM/dd/yyyy" text does not sort by date.
        TreeMap<Date, T> days = new TreeMap<>();
        // No selection or sort order is given, so every saved row is read; the filter and the
        // ordering happen below.
        Cursor cursor = getContentResolver().query(getContentUri(), getProjection(), null, null, null);
        try {
            // A ParseException on the start date or on any row ends the loop. Days read before it
            // are still returned.
            Date first = format.parse(startDate);
            Date now = new Date();
            while (cursor != null && cursor.moveToNext()) {
                Date day = format.parse(cursor.getString(0));
                // Both ends are inclusive. Rows parse to midnight and now carries the time of day,
                // so today's row is kept and a future-dated row is dropped.
                if (!day.before(first) && !day.after(now)) {
                    // Two rows with the same date keep the last one read.
                    days.put(day, readDay(cursor));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Example: with start 12/01/2020, rows 01/05/2021, 11/30/2020 and 12/01/2020 give
        // [12/01/2020, 01/05/2021]. Text order would have put 01/05/2021 first.
        return new ArrayList<>(days.values());
    }

    /** The week (0), month (1) or 4-month (2) fragment of this condition. */
    protected abstract Fragment newFragment(int view);

    protected abstract Uri getContentUri();

    /** The columns readDay reads, the date first. */
    protected abstract String[] getProjection();

    /**
     * Reads the current row by the positions that getProjection sets.
     */
    protected abstract T readDay(Cursor cursor);
}
