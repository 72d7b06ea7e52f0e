/*
 * Four-month symptom history screen, with 120 days spanning the screen width. The dates run from
 * the first day of the start month, moved back when needed so at least four months are covered,
 * through the last day of the current month. As on the monthly screen, drags on a plot scroll the
 * shared bar. Each scroll change updates posX, redraws a 119-day window and refreshes the date
 * label.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.model.TrackerTimeEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PsaQuarterFragment extends PsaHistoryBaseFragment implements ViewTreeObserver.OnScrollChangedListener, View.OnTouchListener {
    private static final String TAG = PsaQuarterFragment.class.getSimpleName();
    private List<TrackerTimeEntity> monthList;
    private GestureDetector detector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Analytics mAnalytics = new Analytics(getActivity());
        String screenName = "SymptomTracker_View_4Months";
        mAnalytics.logWithCategory(screenName, "Symptom Tracker");

        nextCellId = 0;
        // Sets the pixels-per-day scale that turns the bar's scroll offset into posX.
        mDaysOffset = 120;
        detector = new GestureDetector(getActivity(), new PlotGestureDetector());
        // Must come before the parse below, since it creates mFormat and the history copy.
        View rootView = initFragmentView(inflater, container, R.layout.tracker_fragment_psa4_history);
        try {
            Date fromDate = mFormat.parse(startDate);
            Calendar toDate = Calendar.getInstance();
            // The range ends on the last day of the current month.
            toDate.set(Calendar.DAY_OF_MONTH, toDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            monthList = SymptomHistoryUtils.getMonthList(fromDate, toDate.getTime());

            Calendar c = Calendar.getInstance();
            c.setTime(fromDate);
            c.set(Calendar.DAY_OF_MONTH, 1);
            // Always show at least four months, padding with earlier months
            if (monthList.size() < 4) {
                // Moves the range start back by the number of missing months. Example: a two-month
                // list moves c back two months from the first day of the start month.
                c.add(Calendar.MONTH, monthList.size() - 4);
                // The padding months are counted back from the start month. They are inserted at
                // the front, oldest first.
                Calendar tmp = Calendar.getInstance();
                // tmp keeps the day of fromDate; only its year and month are read.
                tmp.setTime(fromDate);
                int remaining = (4 - monthList.size());
                while (remaining > 0) {
                    tmp.add(Calendar.MONTH, -1);
                    monthList.add(0, new TrackerTimeEntity(tmp.get(Calendar.YEAR), tmp.get(Calendar.MONTH)));
                    remaining--;
                }
            }
            // Built after the padding, so the days begin at the padded start and cover at least
            // four months.
            mDatesList = SymptomHistoryUtils.getDaysBetweenDates(c.getTime(), toDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SymptomHistoryUtils.drawQuarterBar(monthList, mBottomBar, mScreenSize, getActivity());

        SymptomHistoryUtils.initQuarterPlot(mSwellingPlot, mScreenSize);
        SymptomHistoryUtils.initQuarterPlot(mTendernessPlot, mScreenSize);
        SymptomHistoryUtils.initQuarterPlot(mPainPlot, mScreenSize);
        SymptomHistoryUtils.initQuarterPlot(mPhysicalPlot, mScreenSize);
        // Unlike the monthly screen, this label is computed from the bar's scroll offset rather
        // than from posX.
        getCurrentDate();
        drawPlots();

        mSwellingPlot.setOnTouchListener(this);
        mTendernessPlot.setOnTouchListener(this);
        mPainPlot.setOnTouchListener(this);
        mPhysicalPlot.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public void updatePlot() {
        // The window spans indices posX+1 to posX+119. Nothing is drawn unless posX+119 is still
        // inside the series.
        int mDateMaxposition = 120;

        int beginLimit = posX + 1;
        int endLimit = posX + mDateMaxposition;

        try {

            List<Number> plotSeries = Arrays.asList(mSwellingInterpolation);
            // Example: with 150 days and posX 30, endLimit 150 fits and indices 31 to 149 are
            // drawn; at posX 31 endLimit 151 fails and nothing is redrawn.
            if (endLimit <= plotSeries.size()) {
                plotSeries = plotSeries.subList(beginLimit, endLimit);
                SymptomHistoryUtils.updateMonthPlot(mSwellingPlot, Arrays.asList(mTotalPointsSeries).subList(beginLimit, endLimit),
                        plotSeries,
                        mTotalSeriesFormat,
                        mInterpolatedSeriesFormat);

                plotSeries = Arrays.asList(mTendernessInterpolation);

                plotSeries = plotSeries.subList(beginLimit, endLimit);
                SymptomHistoryUtils.updateMonthPlot(mTendernessPlot, Arrays.asList(mTotalPointsSeries).subList(beginLimit, endLimit),
                        plotSeries,
                        mTotalSeriesFormat,
                        mInterpolatedSeriesFormat);

                plotSeries = Arrays.asList(mPainInterpolation);
                plotSeries = plotSeries.subList(beginLimit, endLimit);
                SymptomHistoryUtils.updateMonthPlot(mPainPlot, Arrays.asList(mTotalPointsSeries).subList(beginLimit, endLimit),
                        plotSeries,
                        mTotalSeriesFormat,
                        mInterpolatedSeriesFormat);

                plotSeries = Arrays.asList(mPhysicalInterpolation);
                plotSeries = plotSeries.subList(beginLimit, endLimit);
                SymptomHistoryUtils.updateMonthPlot(mPhysicalPlot, Arrays.asList(mTotalPointsSeries).subList(beginLimit, endLimit),
                        plotSeries,
                        mTotalSeriesFormat,
                        mInterpolatedSeriesFormat);
            }
        } catch (Exception e) {
            // Any exception while cutting or drawing is logged, not rethrown.
            Log.e(TAG, "error updating plot", e);
        }
    }

    @Override
    public synchronized void onScrollChanged() {
        // The base updates posX and the plots before the label is refreshed.
        super.onScrollChanged();
        getCurrentDate();
    }

    private void getCurrentDate() {

        // Day index 120 past the scroll-derived start. Example: a 1080-pixel screen gives 9 pixels
        // per day, so a scroll offset of 90 yields 10 + 120 = 130.
        int j = (mBarScrollView.getScrollX() / (mScreenSize.x / 120)
                + 120);
        // Clamped to the last index, so near the right end the label shows the final day of the
        // range.
        if (j >= mDatesList.size()) {
            j = mDatesList.size() - 1;
        }
        Date date = mDatesList.get(j);
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(getString(R.string.quarter_date_format), Locale.US);
        String currentDateandTime = sdf.format(date);
        mDateText.setText(currentDateandTime);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes each touch on a plot, leaving all movement to the detector.
        detector.onTouchEvent(motionEvent);
        return true;
    }

    // Inner classes
    class PlotGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Keeps the vertical ScrollView from intercepting while the finger drags sideways.
            mScrollView.requestDisallowInterceptTouchEvent(true);
            // distanceX is the previous x minus the current x, so dragging left scrolls the bar
            // right, which updates posX through onScrollChanged.
            mBarScrollView.smoothScrollTo((mBarScrollView.getScrollX() + Math.round(distanceX)), 0);
            return true;
        }

    }
}
