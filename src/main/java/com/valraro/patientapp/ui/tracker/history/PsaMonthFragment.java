/*
 * Monthly symptom history screen, with 29 days spanning the screen width. The dates run from the
 * first day of the start month through the last day of the current month. onCreateView builds that
 * range, the month bar and the four plots. Dragging on any plot scrolls the shared bar, and each
 * scroll change updates posX, redraws the 29-day window and refreshes the date label.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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

public class PsaMonthFragment extends PsaHistoryBaseFragment implements View.OnTouchListener {
    private static final String TAG = PsaMonthFragment.class.getSimpleName();
    private List<TrackerTimeEntity> monthList;
    private GestureDetector detector;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Analytics mAnalytics = new Analytics(getActivity());
        String screenName = "SymptomTracker_View_Monthly";
        mAnalytics.logWithCategory(screenName, "Symptom Tracker");

        nextCellId = 0;
        // Sets the pixels-per-day scale that turns the bar's scroll offset into posX.
        mDaysOffset = 29;
        detector = new GestureDetector(getActivity(), new PlotGestureDetector());
        // Must come before the parse below, since it creates mFormat and the history copy.
        View rootView = initFragmentView(inflater, container, R.layout.tracker_fragment_psa_history);

        try {
            Date fromDate = mFormat.parse(startDate);
            Calendar c = Calendar.getInstance();
            c.setTime(fromDate);
            // The range begins on the first day of the start month, whatever day startDate names.
            c.set(Calendar.DAY_OF_MONTH, 1);


            Calendar toDate = Calendar.getInstance();
            // The range ends on the last day of the current month, so the remaining days of this
            // month appear as empty entries.
            toDate.set(Calendar.DAY_OF_MONTH, toDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDatesList = SymptomHistoryUtils.getDaysBetweenDates(c.getTime(), toDate.getTime());
            monthList = SymptomHistoryUtils.getMonthList(fromDate, toDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Activity mActivity = getActivity();
        SymptomHistoryUtils.drawMonthBar(monthList, mBottomBar, mScreenSize, mActivity);
        SymptomHistoryUtils.initMonthPlot(mSwellingPlot, mScreenSize, mActivity);
        SymptomHistoryUtils.initMonthPlot(mTendernessPlot, mScreenSize, mActivity);
        SymptomHistoryUtils.initMonthPlot(mPainPlot, mScreenSize, mActivity);
        SymptomHistoryUtils.initMonthPlot(mPhysicalPlot, mScreenSize, mActivity);
        // On a new fragment posX is still 0 here, so the label first shows the second date of the
        // range.
        getCurrentDate();
        drawPlots();

        // Touches on all four plots feed the same gesture detector.
        mSwellingPlot.setOnTouchListener(this);
        mTendernessPlot.setOnTouchListener(this);
        mPainPlot.setOnTouchListener(this);
        mPhysicalPlot.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public void updatePlot() {
        // The window covers indices posX+1 to posX+29 (subList excludes the end index). Nothing is
        // drawn unless posX+29 is still inside the series.
        int mDateMaxposition = 30;

        int beginLimit = posX + 1;
        int endLimit = posX + mDateMaxposition;
        try {

            List<Number> plotSeries = Arrays.asList(mSwellingInterpolation);
            // All arrays share one length, so one check covers them. Example: with 61 days and
            // posX 31, endLimit 61 fits and indices 32 to 60 are drawn; at posX 32 endLimit 62
            // fails and nothing is redrawn.
            if (endLimit <= plotSeries.size()) {

                plotSeries = plotSeries.subList(beginLimit, endLimit);
                // The zero baseline is cut to the same window, so both lists passed to each plot
                // have equal length.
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
        // The base recomputes posX and redraws first, so the label below reads the new posX.
        super.onScrollChanged();
        getCurrentDate();
    }

    /**
     * Shows the date at posX+1, the first plotted day, in the format held by the
     * quarter_date_format string resource.
     */
    protected void getCurrentDate() {
        int currentItem = (posX + 1);
        Date date = mDatesList.get(currentItem);
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(getString(R.string.quarter_date_format), Locale.US);
        String currentDateandTime = sdf.format(date);
        mDateText.setText(currentDateandTime);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        detector.onTouchEvent(motionEvent);
        // Returning true consumes every touch on the plots; all movement is handled through the
        // detector.
        return true;
    }

    class PlotGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Keeps the vertical ScrollView from taking over the gesture while the finger drags
            // sideways.
            mScrollView.requestDisallowInterceptTouchEvent(true);
            // distanceX is the previous x minus the current x, so dragging left scrolls the bar
            // right. The resulting scroll change is what updates posX and the plots.
            mBarScrollView.smoothScrollTo((mBarScrollView.getScrollX() + Math.round(distanceX)), 0);
            return true;
        }

    }

}
