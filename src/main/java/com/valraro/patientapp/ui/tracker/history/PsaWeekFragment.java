/*
 * Shows a scrollable history of symptom entries: a bottom bar with one cell per day from startDate
 * to today, seven cells per screen width, above four plots. The bar's scroll position drives the
 * header date through getCurrentDate. Taps on a bar cell or on a plot are mapped to a day index,
 * which selects the entry in mHistoryList and opens a PsaWeekDetailDialog with this fragment as
 * its target. The code treats an index into mDatesList, an index into mHistoryList and a cell's
 * view id as the same day.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PsaWeekFragment extends PsaHistoryBaseFragment implements DialogInterface.OnDismissListener, View.OnTouchListener {

    /**
     * Receives the plots' touch events. It is created in onCreateView before any touch listener is
     * set.
     */
    GestureDetector detector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        new Analytics(getActivity()).logWithCategory("SymptomTracker_View_Weekly", "Symptom Tracker");

        View view = initFragmentView(inflater, container, R.layout.tracker_fragment_psa_history);
        detector = new GestureDetector(getActivity(), new PlotGestureDetector());
        // nextCellId becomes each day cell's view id, so ids run 0..n-1 and index mHistoryList
        // directly.
        nextCellId = 0;
        // Seven day cells per screen width; getCurrentDate uses this to turn a scroll offset into
        // a day index.
        mDaysOffset = 7;
        try {
            Date end = Calendar.getInstance().getTime();
            // mDatesList must be filled before getCurrentDate and drawWeeklyBar below, since both
            // index it.
            mDatesList = SymptomHistoryUtils.getDaysBetweenDates(mFormat.parse(startDate), end);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SymptomHistoryUtils.initPlot(mSwellingPlot, mScreenSize);
        SymptomHistoryUtils.initPlot(mTendernessPlot, mScreenSize);
        SymptomHistoryUtils.initPlot(mPainPlot, mScreenSize);
        SymptomHistoryUtils.initPlot(mPhysicalPlot, mScreenSize);
        drawPlots();
        getCurrentDate();
        drawWeeklyBar();

        mSwellingPlot.setOnTouchListener(this);
        mTendernessPlot.setOnTouchListener(this);
        mPainPlot.setOnTouchListener(this);
        mPhysicalPlot.setOnTouchListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(super.mResuming) {
            // Posted so it runs after layout. On resume this nudges the bar one pixel left, which
            // produces a scroll change.
            mBarScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mBarScrollView.scrollTo(mBarScrollView.getScrollX() - 1, 0);
                }
            });
        }
    }

    @Override
    public synchronized void onScrollChanged() {
        super.onScrollChanged();
        getCurrentDate();
    }

    protected void updatePlot() {
        // Each plot gets an eight-point window starting at posX. The window must end within the
        // series arrays, or subList throws.
        int end = posX + 8;
        List<Number> swellingSub = Arrays.asList(mSwellingSeries).subList(posX, end);
        List<Number> swellingInterpolation = Arrays.asList(mSwellingInterpolation).subList(posX, end);
        // The total-points series is shared by all four plots.
        List<Number> pointsSub = Arrays.asList(mTotalPointsSeries).subList(posX, end);
        SymptomHistoryUtils.updatePlot(mSwellingPlot,
                swellingSub, pointsSub, swellingInterpolation,
                mTotalSeriesFormat, mInterpolatedSeriesFormat, mOriginalSeriesFormat);
        List<Number> tendernessSub = Arrays.asList(mTendernessSeries).subList(posX, end);
        List<Number> tendernessInterpolation = Arrays.asList(mTendernessInterpolation).subList(posX, end);
        SymptomHistoryUtils.updatePlot(mTendernessPlot,
                tendernessSub, pointsSub, tendernessInterpolation,
                mTotalSeriesFormat, mInterpolatedSeriesFormat, mOriginalSeriesFormat);
        List<Number> painSub = Arrays.asList(mPainSeries).subList(posX, end);
        List<Number> painInterpolation = Arrays.asList(mPainInterpolation).subList(posX, end);
        SymptomHistoryUtils.updatePlot(mPainPlot,
                painSub, pointsSub, painInterpolation,
                mTotalSeriesFormat, mInterpolatedSeriesFormat, mOriginalSeriesFormat);
        List<Number> physicalSub = Arrays.asList(mPhysicalSeries).subList(posX, end);
        List<Number> physicalInterpolation = Arrays.asList(mPhysicalInterpolation).subList(posX, end);
        SymptomHistoryUtils.updatePlot(mPhysicalPlot,
                physicalSub, pointsSub, physicalInterpolation,
                mTotalSeriesFormat, mInterpolatedSeriesFormat, mOriginalSeriesFormat);
    }

    private void drawWeeklyBar() {
        Calendar c = Calendar.getInstance();
        for(Date date : mDatesList) {
            // Each cell is one seventh of the screen wide, e.g. 1080 / 7 = 154 px, so seven days
            // fill the screen.
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.tracker_cell_week_bottom, null);
            childView.setLayoutParams(new RelativeLayout.LayoutParams(mScreenSize.x/7, RelativeLayout.LayoutParams.MATCH_PARENT));
            c.setTime(date);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DecimalFormat df = new DecimalFormat(getActivity().getString(R.string.decimal_format));
            String dayFormat = df.format(day);
            TextView title = childView.findViewById(R.id.title);
            title.setText(dayFormat);
            TextView subtitle = childView.findViewById(R.id.subtitle);
            subtitle.setText(SymptomHistoryUtils.getWeekDay(c, getActivity()));
            // Ids run 0, 1, 2, ... in mDatesList order, which lets the click handler use the id
            // directly as an mHistoryList index.
            childView.setId(nextCellId);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Days with nothing recorded ignore taps.
                    if (mHistoryList.get(v.getId()).isDataRegistered()) {
                        mSelectedView = v;
                        showDetailDialog(v);
                    }
                }
            });
            mBottomBar.addView(childView);
            nextCellId++;
        }
    }

    public void showDetailDialog(View v) {
        WeekDetailDialog dialog = new PsaWeekDetailDialog();
        Bundle args = new Bundle();
        args.putParcelable(Intent.EXTRA_TEXT, mHistoryList.get(v.getId()));
        // Converts the cell's position in the bar to its on-screen column 0 to 6. With 154 px
        // cells, cell 10 at x 1540 and a scroll of 1232 gives 308 / 154 = column 2.
        float x = v.getX() - mBarScrollView.getScrollX();
        args.putInt(Intent.EXTRA_INTENT, (int) x/(mScreenSize.x/7));
        // The dialog's show casts this target back to PsaWeekFragment.
        dialog.setTargetFragment(this, DETAIL_RQ);
        dialog.setArguments(args);
        FragmentManager fm = getActivity().getFragmentManager();
        dialog.show(fm, getString(R.string.dialog_tag));
    }

    public void showDetailArrow() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 150);
    }

    protected void getCurrentDate() {
        // The leftmost visible cell index plus three is the middle of the seven on screen. A
        // scroll of 462 with 154 px cells gives 3 + 3 = day 6.
        int pos = mBarScrollView.getScrollX()/(mScreenSize.x/mDaysOffset) + 3;
        Date now = mDatesList.get(pos);
        // Locale.US is fixed so the output doesn't vary with device language.
        SimpleDateFormat formattedDate = new SimpleDateFormat(getString(R.string.weekly_date_format), Locale.US);
        mDateText.setText(formattedDate.format(now));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so the plot gets only what the detector does with
        // it.
        detector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    class PlotGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The tap's x on the plot plus the bar's scroll gives an offset in the full strip of
            // days; dividing by the cell width gives the day.
            float x = e.getX() + mBarScrollView.getScrollX();
            // e.g. with a 1080 px screen, a tap at 500 and a scroll of 1540: 2040 / 154 = day 13.
            int childId = (int) x / (mScreenSize.x/7);
            if(mHistoryList.get(childId).isDataRegistered()) {
                mSelectedView = mBottomBar.getChildAt(childId);
                Bundle args = new Bundle();
                args.putParcelable(Intent.EXTRA_TEXT, mHistoryList.get(childId));
                // The tap's on-screen column: 500 * 7 / 1080 = 3.24, which is cast to 3.
                int touchX = (int) (e.getX() * 7.0F / mScreenSize.x);
                args.putInt(Intent.EXTRA_INTENT, touchX);
                WeekDetailDialog dialog = new PsaWeekDetailDialog();
                dialog.setTargetFragment(PsaWeekFragment.this, DETAIL_RQ);
                dialog.setArguments(args);
                FragmentManager fm = getActivity().getFragmentManager();
                dialog.show(fm, getString(R.string.dialog_tag));
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Keeps the enclosing scroll view from taking over the gesture, so the drag moves the
            // bar horizontally.
            mScrollView.requestDisallowInterceptTouchEvent(true);
            // distanceX is the movement since the last scroll event and is positive when the
            // finger moves left, so the bar advances toward later days.
            mBarScrollView.smoothScrollTo(mBarScrollView.getScrollX() + Math.round(distanceX), 0);
            return true;
        }
    }
}
