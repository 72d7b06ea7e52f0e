/*
 * Shows a scrollable day-by-day history of three symptom scores (redness, scaliness, thickness),
 * from a stored start date up to today. onCreateView builds one date per day and pads the supplied
 * history so it lines up with those dates index by index. It then fills per-symptom arrays in
 * drawPlots, with gaps bridged linearly, and builds a bar of day cells, each a seventh of the
 * screen width. Scrolling the bar, directly or by dragging a plot, sets mPosX to the first visible
 * day, redraws an eight-day window on each plot and updates the date label. Tapping a day with
 * registered data, in the bar or on a plot, opens a detail dialog for it.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.XYPlot;
import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.model.PsOSymptoms;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen width / 7, the width of one cell, is the unit used throughout to convert scroll offsets
 * and tap positions into day indexes.
 */
public class PsoWeekFragment extends Fragment implements ViewTreeObserver.OnScrollChangedListener,
        DialogInterface.OnDismissListener, View.OnTouchListener {

    /**
     * Request code passed with this fragment as the target of each detail dialog.
     */
    public static final int DETAIL_RQ = 0;

    @BindView(R.id.container)
    LinearLayout mBottomBar;
    @BindView(R.id.rednessPlot)
    XYPlot mRednessPlot;
    @BindView(R.id.scalinessPlot)
    XYPlot mScalinessPlot;
    @BindView(R.id.thicknessPlot)
    XYPlot mThicknessPlot;
    @BindView(R.id.barScrollView)
    HorizontalScrollView mBarScrollView;
    @BindView(R.id.date)
    TextView mDateText;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Id for the next bar cell; it equals that cell's index in mHistoryList.
     */
    private int nextCellId = 0;

    /**
     * Parallel arrays with one slot per entry of mDatesList; the Series arrays hold only non-zero
     * scores (null elsewhere), the Interpolation arrays also hold filled-in values for gaps, and
     * mTotalDatesSeries is all zeros.
     */
    private Number[] mTotalDatesSeries;
    private Number[] mRednessSeries;
    private Number[] mRednessInterpolation;
    private Number[] mScalinessSeries;
    private Number[] mScalinessInterpolation;
    private Number[] mThicknessSeries;
    private Number[] mThicknessInterpolation;

    private LineAndPointFormatter mTotalSeriesFormat;
    private LineAndPointFormatter mOriginalSeriesFormat;
    private LineAndPointFormatter mInterpolatedSeriesFormat;
    private List<PsOSymptoms> mHistoryList;
    private List<Date> mDatesList;
    private SimpleDateFormat format;
    /**
     * False until the first onResume, so onCreateView jumps to the newest days only on first
     * creation, while later resumes nudge the existing scroll instead.
     */
    private boolean mResuming;
    private View mSelectedView;
    /**
     * Index of the first visible day, which is where the plotted window starts.
     */
    private int mPosX;
    private Point mScreenSize;
    private GestureDetector detector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Analytics analytics = new Analytics(getActivity());
        analytics.logWithCategory("SymptomTracker_View_Weekly", "Symptom Tracker");
        detector = new GestureDetector(getActivity(), new PlotGestureDetector());
        PreferencesManager preferencesManager = new PreferencesManager(getActivity());
        String startDate = preferencesManager.getStartDate();
        if (startDate == null || startDate.equals("")) {
            startDate = SymptomHistoryUtils.getDefaultTrackerDateAsString();
        }
        // Reset so that cell ids again start at 0 and match list indexes when the view is
        // recreated.
        nextCellId = 0;

        View view = inflater.inflate(R.layout.tracker_fragment_pso_history, container, false);
        // ArrayList.clone gives a new list, so inserts in normalizeHistoryList leave the
        // argument's list untouched.
        mHistoryList = (ArrayList<PsOSymptoms>) getArguments().<PsOSymptoms>getParcelableArrayList(Intent.EXTRA_TEXT).clone();
        // With dummy data the range starts at the first entry's date, so every dummy entry falls
        // inside it.
        if (preferencesManager.displayDummyData()) {
            startDate = mHistoryList.get(0).getDate();
        }
        ButterKnife.bind(this, view);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        mScreenSize = new Point();
        display.getSize(mScreenSize);

        format = new SimpleDateFormat(getString(R.string.date_format), Locale.ENGLISH);
        try {
            // One Date per day from the start date to now; all arrays, the bar and the padded
            // history are sized from this list.
            mDatesList = SymptomHistoryUtils.getDaysBetweenDates(format.parse(startDate),
                    Calendar.getInstance().getTime());
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        // drawPlots must run first because it pads mHistoryList and creates the arrays and
        // formatters that the later steps and updatePlot read.
        drawPlots();
        getCurrentDate();
        drawWeeklyBar();

        if (!mResuming) {
            // Posted so the scroll runs after layout, when the bar's full width is known.
            mBarScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mBarScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }

        mRednessPlot.setOnTouchListener(this);
        mScalinessPlot.setOnTouchListener(this);
        mThicknessPlot.setOnTouchListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mResuming) {
            mBarScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Moving one pixel fires onScrollChanged, which recomputes mPosX and the label
                    // from the scroll position kept by the view.
                    mBarScrollView.scrollTo(mBarScrollView.getScrollX() - 1, 0);
                }
            });
        }
        mResuming = true;
        // Registered here and removed in onPause, so scroll-driven redraws only happen while the
        // fragment is resumed.
        mBarScrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        updatePlot();
    }

    @Override
    public void onPause() {
        super.onPause();

        mBarScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    /**
     * Inserts an empty day (date only) wherever the history lacks a date, and expects the history
     * sorted with dates in the same format; e.g. dates [1,2,3] and history [2] become [1,2,3],
     * with a day inserted at index 0 and another appended at the end.
     */
    private void normalizeHistoryList() {
        int i = 0;
        for (final Date date : mDatesList) {
            PsOSymptoms day = new PsOSymptoms();
            day.setDate(format.format(date));
            if (mHistoryList.size() > i) {
                if (!format.format(date).equalsIgnoreCase(mHistoryList.get(i).getDate())) {
                    mHistoryList.add(i, day);
                }
            }
            else {
                mHistoryList.add(day);
            }
            i++;
        }
    }

    private void drawPlots() {
        mRednessSeries = new Number[mDatesList.size()];
        mRednessInterpolation = new Number[mDatesList.size()];
        mScalinessSeries = new Number[mDatesList.size()];
        mScalinessInterpolation = new Number[mDatesList.size()];
        mThicknessSeries = new Number[mDatesList.size()];
        mThicknessInterpolation = new Number[mDatesList.size()];
        mTotalDatesSeries = new Number[mDatesList.size()];

        normalizeHistoryList();

        int i = 0;
        Integer zero = 0;
        for (final PsOSymptoms d : mHistoryList) {
            // Zero baseline series shared by all three plots.
            mTotalDatesSeries[i] = zero;

            // A score of zero counts as not recorded.
            if (d.getRedness() != 0) {
                mRednessSeries[i] = d.getRedness();
                mRednessInterpolation[i] = d.getRedness();
            }
            else if (i > 0 && i < mDatesList.size() - 4) {
                int top = i + 1;
                for (; top < mHistoryList.size() && mHistoryList.get(top).getRedness() == 0; top++);
                // With no later score, or with the previous slot still null, the slot stays null
                // and the line shows a gap.
                if (top < mHistoryList.size() && mRednessInterpolation[i - 1] != null) {
                    double incremental =
                            (mHistoryList.get(top).getRedness() - mRednessInterpolation[i - 1].doubleValue()) /
                            (double)(top - (i - 1));
                    mRednessInterpolation[i] = incremental + mRednessInterpolation[i - 1].doubleValue();
                }
            }

            // Same gap rule as for redness.
            if (d.getScaliness() != 0) {
                mScalinessSeries[i] = d.getScaliness();
                mScalinessInterpolation[i] = d.getScaliness();
            }
            else if (i > 0 && i < mDatesList.size() - 4) {
                int top = i + 1;
                for (; top < mHistoryList.size() && mHistoryList.get(top).getScaliness() == 0; top++);
                if (top < mHistoryList.size() && mScalinessInterpolation[i - 1] != null) {
                    double incremental =
                            (mHistoryList.get(top).getScaliness() - mScalinessInterpolation[i - 1].doubleValue()) /
                                    (double)(top - (i - 1));
                    mScalinessInterpolation[i] = incremental + mScalinessInterpolation[i - 1].doubleValue();
                }
            }

            // Same gap rule as for redness.
            if (d.getThickness() != 0) {
                mThicknessSeries[i] = d.getThickness();
                mThicknessInterpolation[i] = d.getThickness();
            }
            else if (i > 0 && i < mDatesList.size() - 4) {
                int top = i + 1;
                for (; top < mHistoryList.size() && mHistoryList.get(top).getThickness() == 0; top++);
                if (top < mHistoryList.size() && mThicknessInterpolation[i - 1] != null) {
                    double incremental =
                            (mHistoryList.get(top).getThickness() - mThicknessInterpolation[i - 1].doubleValue()) /
                                    (double)(top - (i - 1));
                    mThicknessInterpolation[i] = incremental + mThicknessInterpolation[i - 1].doubleValue();
                }
            }
            i++;
        }

        SymptomHistoryUtils.initPlot(mRednessPlot, mScreenSize); 
        SymptomHistoryUtils.initPlot(mScalinessPlot, mScreenSize);
        SymptomHistoryUtils.initPlot(mThicknessPlot, mScreenSize);
        
        // Three styles: one for the zero baseline, one for recorded points with white vertices,
        // and one for the interpolated line, whose fill uses the plot background.
        mTotalSeriesFormat = new LineAndPointFormatter();
        mTotalSeriesFormat.setPointLabelFormatter(new PointLabelFormatter());
        mTotalSeriesFormat.configure(getActivity(), R.xml.line_point_formatter_with_plf1);
        mOriginalSeriesFormat = new LineAndPointFormatter();
        mOriginalSeriesFormat.setPointLabelFormatter(new PointLabelFormatter());
        mOriginalSeriesFormat.configure(getActivity(), R.xml.line_point_formatter_with_plf2);
        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.ap_white));
        mOriginalSeriesFormat.setVertexPaint(p);
        mInterpolatedSeriesFormat = new LineAndPointFormatter(zero, Color.WHITE, zero, null);
        mInterpolatedSeriesFormat.setFillPaint(SymptomHistoryUtils.getPlotBackground(getActivity()));
    }

    private void getCurrentDate() {
        // Integer division by the cell width; e.g. width 1080 gives cells of 154, so scrollX 770
        // gives day 5.
        int firstVisibleDay = mBarScrollView.getScrollX() / (mScreenSize.x / 7);
        // Adding 3 picks the middle of the seven visible cells.
        Date currentDate = mDatesList.get(firstVisibleDay + 3);
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.weekly_date_format), Locale.ENGLISH);
        mDateText.setText(sdf.format(currentDate));
    }

    @Override
    public synchronized void onScrollChanged() {
        // Same cell arithmetic as getCurrentDate; the plots are redrawn before the label is
        // updated.
        mPosX = (mBarScrollView.getScrollX() / (mScreenSize.x / 7));
        updatePlot();
        getCurrentDate();
    }

    /**
     * Builds one cell per date. Each view id is its running index, and click handlers use that id
     * to index mHistoryList, so nextCellId must start at 0 before this runs.
     */
    private void drawWeeklyBar() {
        Calendar cal = Calendar.getInstance();
        for (final Date date : mDatesList) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.tracker_cell_week_bottom, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mScreenSize.x / 7, RelativeLayout.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(lp);

            cal.setTime(date);
            String sday = new DecimalFormat(getActivity().getString(R.string.decimal_format)).format(cal.get(Calendar.DAY_OF_MONTH));
            ((TextView) v.findViewById(R.id.title)).setText(sday);
            String swday = SymptomHistoryUtils.getWeekDay(cal, getActivity());
            ((TextView)v.findViewById(R.id.subtitle)).setText(swday);

            // The id lets the click handler and showDetailDialog find this day in mHistoryList.
            v.setId(nextCellId);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Only days with registered data open the dialog.
                    if (mHistoryList.get(view.getId()).isDataRegistered()) {
                        mSelectedView = view;
                        showDetailDialog(view);
                    }
                }
            });

            mBottomBar.addView(v);
            nextCellId++;
        }
    }

    public void showDetailDialog(View v) {
        PsoWeekDetailDialog dialog = new PsoWeekDetailDialog();
        Bundle args = new Bundle();
        args.putParcelable(Intent.EXTRA_TEXT, mHistoryList.get(v.getId()));
        // Visible column 0 to 6; e.g. x 924, scrollX 616 and cell width 154 give (924-616)/154 =
        // 2.
        args.putInt(Intent.EXTRA_INTENT, (int)(v.getX() - mBarScrollView.getScrollX()) / (mScreenSize.x / 7));
        dialog.setTargetFragment(this, DETAIL_RQ);
        dialog.setArguments(args);
        dialog.show(getActivity().getFragmentManager(),
                getString(R.string.dialog_tag));
    }

    public void showDetailArrow() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);
    }

    public void updatePlot() {
        // Each plot gets eight entries starting at mPosX, so every array must hold at least mPosX
        // + 8 entries; the same zero baseline list is passed to all three plots.
        List<Number> mListRedness = Arrays.asList(mRednessSeries).subList(mPosX, mPosX + 8);
        List<Number> mListRednessInterpolation = Arrays.asList(mRednessInterpolation).subList(mPosX, mPosX + 8);
        List<Number> mListDates = Arrays.asList(mTotalDatesSeries).subList(mPosX, mPosX + 8);
        SymptomHistoryUtils.updatePlot(mRednessPlot, mListRedness, mListDates, mListRednessInterpolation, mTotalSeriesFormat, mInterpolatedSeriesFormat, mOriginalSeriesFormat);

        List<Number> mListScales = Arrays.asList(mScalinessSeries).subList(mPosX, mPosX + 8);
        List<Number> mListScalesInterpolation = Arrays.asList(mScalinessInterpolation).subList(mPosX, mPosX + 8);
        SymptomHistoryUtils.updatePlot(mScalinessPlot, mListScales, mListDates, mListScalesInterpolation, mTotalSeriesFormat, mInterpolatedSeriesFormat, mOriginalSeriesFormat);

        List<Number> mListThickness = Arrays.asList(mThicknessSeries).subList(mPosX, mPosX + 8);
        List<Number> mListThicknessInterpolation = Arrays.asList(mThicknessInterpolation).subList(mPosX, mPosX + 8);
        SymptomHistoryUtils.updatePlot(mThicknessPlot, mListThickness, mListDates, mListThicknessInterpolation, mTotalSeriesFormat, mInterpolatedSeriesFormat, mOriginalSeriesFormat);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every event, so plot taps and drags are handled only by the
        // detector.
        detector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    class PlotGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Treats the plot as if it spans the screen like the bar; e.g. tap x 200, scrollX 616
            // and cell width 154 give day (816)/154 = 5.
            int index = ((int)(e.getX() + mBarScrollView.getScrollX())) / (mScreenSize.x / 7);
            boolean daySelected = mHistoryList.get(index).isDataRegistered();

            if (daySelected) {
                // Remembers the bar cell for the same day.
                mSelectedView = mBottomBar.getChildAt(index);
                PsoWeekDetailDialog dialog = new PsoWeekDetailDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable(Intent.EXTRA_TEXT, mHistoryList.get(index));
                // The column comes from tap x alone: x * 7 / screen width.
                bundle.putInt(Intent.EXTRA_INTENT, (int)((e.getX() * 7)/mScreenSize.x));
                dialog.setTargetFragment(PsoWeekFragment.this, DETAIL_RQ);
                dialog.setArguments(bundle);
                dialog.show(getActivity().getFragmentManager(),
                        getString(R.string.dialog_tag));
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Keeps the outer vertical ScrollView from taking over a horizontal drag.
            mScrollView.requestDisallowInterceptTouchEvent(true);
            // Moves the bar by the drag distance; the resulting scroll change redraws the plots
            // through onScrollChanged.
            mBarScrollView.smoothScrollTo(mBarScrollView.getScrollX() + Math.round(distanceX), 0);
            return true;
        }
    }
}
