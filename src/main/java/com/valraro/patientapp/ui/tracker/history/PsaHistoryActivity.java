package com.valraro.patientapp.ui.tracker.history;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.model.PsASymptoms;
import com.valraro.patientapp.ui.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

/**
 * PsA symptom history: the saved days, oldest first and from the start date to today, handed to
 * the week, month or 4-month fragment (framework fragments, so their day dialogs can target them).
 */
public class PsaHistoryActivity extends BaseActivity implements View.OnClickListener {

    private View mWeekTab;
    private View mMonthTab;
    private View mQuarterTab;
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

    private void showHistory(View tab) {
        if (mSelectedTab != null) {
            mSelectedTab.setSelected(false);
        }
        mSelectedTab = tab;
        tab.setSelected(true);
        Fragment fragment = tab == mWeekTab ? new PsaWeekFragment()
                : tab == mMonthTab ? new PsaMonthFragment() : new PsaQuarterFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(Intent.EXTRA_TEXT, loadHistory());
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.history_container, fragment).commit();
    }

    private ArrayList<PsASymptoms> loadHistory() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String startDate = new PreferencesManager(this).getStartDate();
        if (startDate == null || startDate.equals("")) {
            startDate = SymptomHistoryUtils.getDefaultTrackerDateAsString();
        }
        // The fragments line the list up with their days, so it must be in date order and within
        // their range; the stored "MM/dd/yyyy" text does not sort by date.
        TreeMap<Date, PsASymptoms> days = new TreeMap<>();
        String[] projection = {"date", "notes", "jointSwelling", "jointTenderness", "jointPain", "physicalActivities"};
        Cursor cursor = getContentResolver().query(PatientContract.PsASymtomsEntry.CONTENT_URI,
                projection, null, null, null);
        try {
            Date first = format.parse(startDate);
            Date now = new Date();
            while (cursor != null && cursor.moveToNext()) {
                Date day = format.parse(cursor.getString(0));
                if (!day.before(first) && !day.after(now)) {
                    days.put(day, new PsASymptoms(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                            cursor.getInt(3), cursor.getInt(4), cursor.getInt(5)));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(days.values());
    }
}
