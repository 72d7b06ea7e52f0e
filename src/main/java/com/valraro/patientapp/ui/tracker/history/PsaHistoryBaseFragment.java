/*
 * Shared base for the symptom history screens. It loads a copy of the PsASymptoms list from the
 * fragment arguments and pads it so every date in mDatesList, which the subclass fills, has an
 * entry. It then turns the padded list into per-symptom number arrays, filling gaps by
 * interpolation. The horizontal bar's scroll drives the visible window: each scroll change turns
 * the pixel offset into a day index, posX, and calls the subclass's updatePlot. Subclasses call
 * onCreateView here first to load startDate, then initFragmentView, then set mDaysOffset and
 * mDatesList before calling drawPlots.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.XYPlot;
import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.model.PsASymptoms;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class PsaHistoryBaseFragment extends Fragment implements ViewTreeObserver.OnScrollChangedListener {
    public static final int DETAIL_RQ = 0;
    /**
     * False until the first onResume, so the bar is scrolled to its right end only once and not on
     * every return to the screen.
     */
    protected boolean mResuming;
    /**
     * Set in initFragmentView to the MM/dd/yyyy pattern with Locale.US; it parses startDate and
     * produces the strings compared with PsASymptoms.getDate().
     */
    protected SimpleDateFormat mFormat;
    /**
     * One Date per plotted day, set by the subclass; every series array is allocated with this
     * length and indexed in step with it.
     */
    protected List<Date> mDatesList;
    protected Point mScreenSize;
    protected LineAndPointFormatter mTotalSeriesFormat, mOriginalSeriesFormat, mInterpolatedSeriesFormat;
    /**
     * Number of days that span the screen width; onScrollChanged divides the screen width by it,
     * so it must be positive and no larger than that width before any scroll event.
     */
    protected int mDaysOffset;
    /**
     * Raw series hold the recorded value on days with a nonzero reading and null on all other
     * days.
     */
    protected Number[] mSwellingSeries;
    protected Number[] mTendernessSeries;
    protected Number[] mPainSeries;
    protected Number[] mPhysicalSeries;
    /**
     * Interpolated series hold the recorded values plus the estimates drawPlots computes for empty
     * days; these are what the subclasses plot.
     */
    protected Number[] mPhysicalInterpolation;
    protected Number[] mPainInterpolation;
    protected Number[] mTendernessInterpolation;
    protected Number[] mSwellingInterpolation;
    /**
     * All zeros, one per day, passed to each plot as a baseline alongside an interpolated series.
     */
    protected Number[] mTotalPointsSeries;
    /**
     * Padded by normalizeHistoryList so entry i matches the i-th date, provided the history is in
     * ascending date order.
     */
    protected List<PsASymptoms> mHistoryList;
    protected View mSelectedView;
    /**
     * Day index derived from the bar's scroll offset; the subclasses' plotted windows start at
     * posX+1.
     */
    protected int posX;
    protected int nextCellId = 0;
    @BindView(R.id.container)
    LinearLayout mBottomBar;
    @BindView(R.id.swellingPlot)
    XYPlot mSwellingPlot;
    @BindView(R.id.tendernessPlot)
    XYPlot mTendernessPlot;
    @BindView(R.id.painPlot)
    XYPlot mPainPlot;
    @BindView(R.id.physicalPlot)
    XYPlot mPhysicalPlot;
    @BindView(R.id.barScrollView)
    HorizontalScrollView mBarScrollView;
    @BindView(R.id.date)
    TextView mDateText;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    /**
     * Tracker start date as MM/dd/yyyy text, taken from preferences or from a default when none is
     * stored.
     */
    protected String startDate = "";

    @Override
    public void onResume() {
        super.onResume();
        // The post defers the scroll until the bar has been laid out. The listener is added below
        // before the posted task runs, so that first jump to the right end also passes through
        // onScrollChanged and sets posX.
        if (!mResuming) {
            mBarScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mBarScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
        mResuming = true;
        // Added on each resume and removed in onPause, so the fragment listens only while visible
        // and never holds two registrations.
        mBarScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        updatePlot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PreferencesManager mPreferenceManager = new PreferencesManager(getActivity());

        startDate = mPreferenceManager.getStartDate();
        // A missing value and an empty stored value both fall back to the default date.
        if (startDate == null || startDate.equals("")) {
            startDate = SymptomHistoryUtils.getDefaultTrackerDateAsString();
        }
        // Subclasses call this only to load startDate; they build and return their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBarScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    /**
     * Walks the dates and the history in step. Where the history lacks a day it inserts an empty
     * PsASymptoms carrying that date, and it appends one once the history runs out. Example: dates
     * 01/01, 01/02, 01/03 with history [01/02] become [empty 01/01, 01/02, empty 01/03].
     */
    protected void normalizeHistoryList() {
        int pos = 0;
        for (Date dateItem : mDatesList) {
            PsASymptoms actualSymptom = new PsASymptoms();
            actualSymptom.setDate(mFormat.format(dateItem));
            if (mHistoryList.size() > pos) {
                // Dates are matched as formatted strings, so stored dates must use the same
                // MM/dd/yyyy form.
                if (!mFormat.format(dateItem).equalsIgnoreCase(mHistoryList.get(pos).getDate())) {
                    mHistoryList.add(pos, actualSymptom);
                }
            } else {
                mHistoryList.add(actualSymptom);
            }
            pos++;
        }
    }

    @Override
    public synchronized void onScrollChanged() {
        // Integer pixels per day, then an integer day index. Example: a 1080-pixel screen with
        // mDaysOffset 29 gives 37 pixels per day, so a scroll offset of 370 yields posX 10.
        posX = mBarScrollView.getScrollX() / (mScreenSize.x / mDaysOffset);
        updatePlot();
    }

    protected abstract void updatePlot();

    protected View initFragmentView(LayoutInflater inflater, ViewGroup container, int layResId) {
        View root = inflater.inflate(layResId, container, false);
        // Cloned, as a shallow ArrayList copy, so rows inserted by normalizeHistoryList leave the
        // list in the arguments unchanged.
        mHistoryList = (ArrayList<PsASymptoms>) getArguments().getParcelableArrayList(Intent.EXTRA_TEXT).clone();
        ButterKnife.bind(this, root);
        // The display size in pixels is stored for the plot and bar setup and for the
        // pixels-per-day scale in onScrollChanged.
        getActivity().getWindowManager().getDefaultDisplay().getSize(mScreenSize = new Point());
        mFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        return root;
    }

    /**
     * Needs mDatesList to be set first. Each array gets one slot per date, and index i matches the
     * i-th padded history entry; the three formatters are built after the series.
     */
    protected void drawPlots() {
        mSwellingSeries = new Number[mDatesList.size()];
        mSwellingInterpolation = new Number[mDatesList.size()];
        mTendernessSeries = new Number[mDatesList.size()];
        mTendernessInterpolation = new Number[mDatesList.size()];
        mPainSeries = new Number[mDatesList.size()];
        mPainInterpolation = new Number[mDatesList.size()];
        mPhysicalSeries = new Number[mDatesList.size()];
        mPhysicalInterpolation = new Number[mDatesList.size()];
        mTotalPointsSeries = new Number[mDatesList.size()];

        normalizeHistoryList();
        int enterDatesPos = 0;

        Integer zero = 0;


        // Days without a value are filled by linear interpolation between the previous value and the next recorded one
        for (PsASymptoms item : mHistoryList) {
            // The baseline is zero on every day, whether recorded or not.
            mTotalPointsSeries[enterDatesPos] = zero;
            // A zero reading counts as no entry, which is also what the padded rows hold.
            if (item.getJointSwelling() != 0) {
                mSwellingSeries[enterDatesPos] = item.getJointSwelling();
                mSwellingInterpolation[enterDatesPos] = (item.getJointSwelling());
            } else {
                // Gaps are filled only from the second day up to the fifth-from-last; an empty
                // first day or an empty day among the last four stays null.
                if (enterDatesPos > 0 && enterDatesPos < mDatesList.size() - 4) {
                    // k scans forward to the next recorded day; if there is none, the days after
                    // the last reading stay null.
                    int k = enterDatesPos + 1;
                    while (k < mHistoryList.size() && mHistoryList.get(k).getJointSwelling() == 0) {
                        ++k;
                    }
                    if (k < mHistoryList.size()) {
                        // Each filled day adds the remaining difference, split over the days left
                        // to the next reading, to the previous value. Example: readings 3 at index
                        // 2 and 9 at index 5 give index 3 = 3 + 6/3 = 5, then index 4 = 5 + 4/2 =
                        // 7. A null previous value leaves this day null as well.
                        if (mSwellingInterpolation[enterDatesPos - 1] != null) {
                            double d = (mHistoryList.get(k).getJointSwelling() - mSwellingInterpolation[enterDatesPos - 1].doubleValue());
                            mSwellingInterpolation[enterDatesPos] = ((d / (k - (enterDatesPos - 1))) + mSwellingInterpolation[enterDatesPos - 1].doubleValue());
                        }
                    }
                }
            }

            // Tenderness, pain and physical activity below use the same fill rule, each with its
            // own arrays.
            if (item.getJointTenderness() != 0) {
                mTendernessSeries[enterDatesPos] = item.getJointTenderness();
                mTendernessInterpolation[enterDatesPos] = item.getJointTenderness();
            } else {
                if (enterDatesPos > 0 && enterDatesPos < mDatesList.size() - 4) {
                    int k = enterDatesPos + 1;
                    while (k < mHistoryList.size() && mHistoryList.get(k).getJointTenderness() == 0) {
                        ++k;
                    }
                    if (k < mHistoryList.size()) {
                        if (mTendernessInterpolation[enterDatesPos - 1] != null) {
                            double d = (mHistoryList.get(k).getJointTenderness() - mTendernessInterpolation[enterDatesPos - 1].doubleValue());
                            mTendernessInterpolation[enterDatesPos] = (d / (k - (enterDatesPos - 1))) + mTendernessInterpolation[enterDatesPos - 1].doubleValue();
                        }
                    }

                }
            }


            if (item.getJointPain() != 0) {
                mPainSeries[enterDatesPos] = item.getJointPain();
                mPainInterpolation[enterDatesPos] = item.getJointPain();
            } else {
                if (enterDatesPos > 0 && enterDatesPos < mDatesList.size() - 4) {
                    int k = enterDatesPos + 1;
                    while (k < mHistoryList.size() && mHistoryList.get(k).getJointPain() == 0) {
                        ++k;
                    }
                    if (k < mHistoryList.size()) {
                        if (mPainInterpolation[enterDatesPos - 1] != null) {
                            double d = mHistoryList.get(k).getJointPain() - mPainInterpolation[enterDatesPos - 1].doubleValue();
                            mPainInterpolation[enterDatesPos] = ((d / (k - (enterDatesPos - 1))) + mPainInterpolation[enterDatesPos - 1].doubleValue());
                        }
                    }

                }
            }

            if (item.getPhysicalAct() != 0) {
                mPhysicalSeries[enterDatesPos] = item.getPhysicalAct();
                mPhysicalInterpolation[enterDatesPos] = item.getPhysicalAct();
            } else {
                if (enterDatesPos > 0 && enterDatesPos < mDatesList.size() - 4) {
                    int k = enterDatesPos + 1;
                    while (k < mHistoryList.size() && mHistoryList.get(k).getPhysicalAct() == 0) {
                        ++k;
                    }

                    if (k < mHistoryList.size()) {
                        if (mPhysicalInterpolation[enterDatesPos - 1] != null) {
                            double d = (mHistoryList.get(k).getPhysicalAct() - mPhysicalInterpolation[enterDatesPos - 1].doubleValue());
                            mPhysicalInterpolation[enterDatesPos] = ((d / (k - (enterDatesPos - 1))) + mPhysicalInterpolation[enterDatesPos - 1].doubleValue());
                        }
                    }
                }
            }
            // Advances once per history entry, so the padded history must not hold more entries
            // than mDatesList.
            enterDatesPos++;
        }

        Activity mActivity = getActivity();
        mTotalSeriesFormat = new LineAndPointFormatter();
        mTotalSeriesFormat.setPointLabelFormatter(new PointLabelFormatter());
        mTotalSeriesFormat.configure(mActivity, R.xml.line_point_formatter_with_plf1);

        mOriginalSeriesFormat = new LineAndPointFormatter();
        mOriginalSeriesFormat.setPointLabelFormatter(new PointLabelFormatter());
        mOriginalSeriesFormat.configure(mActivity, R.xml.line_point_formatter_with_plf2);
        Paint circle = new Paint();
        circle.setColor(getResources().getColor(R.color.ap_white));
        // Vertices of the original series are painted in the app's white color.
        mOriginalSeriesFormat.setVertexPaint(circle);

        // The arguments are line, vertex and fill colors plus a label formatter. A line color of 0
        // is fully transparent in ARGB, so only the white vertices show, and the fill paint is
        // replaced next.
        mInterpolatedSeriesFormat = new LineAndPointFormatter(zero, Color.WHITE, zero, null);
        mInterpolatedSeriesFormat.setFillPaint(SymptomHistoryUtils.getPlotBackground(mActivity));
    }
}
