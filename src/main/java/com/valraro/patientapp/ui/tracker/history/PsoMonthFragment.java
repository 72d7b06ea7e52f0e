/*
 * Shows redness, scaliness and thickness scores as three day-by-day plots over a scrolling 29-day
 * window, running from the first of the start month to the end of the current month. onCreateView
 * builds the date range and month bar from a start date. onResume fills gaps in the history,
 * interpolates missing scores and calls updatePlot, which slices the three interpolated arrays to
 * the window. Horizontal drags on any plot scroll the month bar, and the bar's scroll listener
 * turns its offset into a day index and redraws, keeping bar and plots in step; that listener is
 * added in onResume and removed in onPause.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.XYPlot;
import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.model.PsOSymptoms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PsoMonthFragment extends Fragment implements ViewTreeObserver.OnScrollChangedListener, View.OnTouchListener {

	private static final String TAG = PsoMonthFragment.class.getSimpleName();

	@BindView (R.id.rednessPlot)
	XYPlot mRednessPlot;
	@BindView (R.id.scalinessPlot)
	XYPlot mScalinessPlot;
	@BindView (R.id.thicknessPlot)
	XYPlot mThicknessPlot;
	@BindView (R.id.barScrollView)
	HorizontalScrollView mBarScrollView;
	@BindView (R.id.scrollView)
	ScrollView mScrollView;

	/**
	 * Grown in place by normalizeHistoryList to at least one entry per date, so positions line up
	 * with mDatesList and the series arrays.
	 */
	private List<PsOSymptoms> mHistoryList;
	private Point                 mScreenSize;
	@BindView (R.id.container)
	LinearLayout         mBottomBar;
	private LineAndPointFormatter mTotalSeriesFormat;
	private LineAndPointFormatter mInterpolatedSeriesFormat;
	/**
	 * One Date per day from the first of the start month to the last day of the current month; its
	 * size sets the length of every series array.
	 */
	private List<Date>            mDatesList;
	private Number[]              mTotalDatesSeries;
	private SimpleDateFormat      format;
	/**
	 * Recorded scores are copied in, and zero days may be filled by interpolation; entries never
	 * filled stay null.
	 */
	private Number[]              mThicknessInterpolation;
	private Number[]              mScalinessInterpolation;
	private Number[]              mRednessInterpolation;
	private GestureDetector       detector;
	/**
	 * One less than the first day index shown, derived from the bar's scroll offset.
	 */
	private int                   mPosX;
	/**
	 * False until the first onResume ends, so the bar jumps to its right end, the newest days,
	 * only once.
	 */
	private boolean               mResuming;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Analytics analytics = new Analytics(getActivity());
		analytics.logWithCategory("SymptomTracker_View_Monthly", "Symptom Tracker");
		PreferencesManager preferencesManager = new PreferencesManager(getActivity());
		String startDate = preferencesManager.getStartDate();
		if (startDate == null || startDate.equals("")) {
			startDate = SymptomHistoryUtils.getDefaultTrackerDateAsString();
		}
		detector = new GestureDetector(getActivity(), new PlotGestureDetector());
		View view = inflater.inflate(R.layout.tracker_fragment_pso_history, container, false);
		// Cloning the ArrayList means normalizeHistoryList inserts into this fragment's own list,
		// not the one held in the arguments.
		mHistoryList = (ArrayList<PsOSymptoms>) getArguments().getParcelableArrayList(Intent.EXTRA_TEXT).clone();
		// With dummy data the range starts at the first entry's date instead of the saved start
		// date.
		if (preferencesManager.displayDummyData()) {
			startDate = mHistoryList.get(0).getDate();
		}
		ButterKnife.bind(this, view);
		mScreenSize = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(mScreenSize);
		format = new SimpleDateFormat(getString(R.string.date_format), Locale.ENGLISH);
		try {
			Date fromDate = format.parse(startDate);
			Calendar calMinDate = Calendar.getInstance();
			calMinDate.setTime(fromDate);
			// The range starts on day 1 of the start month, so a start on the 17th still begins
			// the plots on the 1st.
			calMinDate.set(Calendar.DAY_OF_MONTH, 1);
			// The end is the last day of the current month, taken from now rather than from the
			// start date.
			Calendar calMaxDate = Calendar.getInstance();
			calMaxDate.set(Calendar.DAY_OF_MONTH, calMaxDate.getActualMaximum(Calendar.DAY_OF_MONTH));
			mDatesList = SymptomHistoryUtils.getDaysBetweenDates(calMinDate.getTime(), calMaxDate.getTime());
			// Create initial bottom bar
			List    months    = SymptomHistoryUtils.getMonthList(fromDate, calMaxDate.getTime());
			SymptomHistoryUtils.drawMonthBar(months, mBottomBar, mScreenSize, getActivity());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mRednessPlot.setOnTouchListener(this);
		mScalinessPlot.setOnTouchListener(this);
		mThicknessPlot.setOnTouchListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		drawPlots();
		if (!mResuming) {
			mBarScrollView.post(new Runnable() {
				@Override
				public void run() {
					mBarScrollView.fullScroll(View.FOCUS_RIGHT);
				}
			});
		}
		// On the first resume mPosX is still 0; the posted scroll later fires onScrollChanged,
		// which is registered by then, and moves the window.
		updatePlot();
		mResuming = true;
		mBarScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mBarScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
	}

	private void drawPlots() {
		Number[] redness = new Number[mDatesList.size()];
		mRednessInterpolation = new Number[mDatesList.size()];
		Number[] scaliness = new Number[mDatesList.size()];
		mScalinessInterpolation = new Number[mDatesList.size()];
		Number[] thickness = new Number[mDatesList.size()];
		mThicknessInterpolation = new Number[mDatesList.size()];
		mTotalDatesSeries = new Number[mDatesList.size()];
		// Must run before the loop so mHistoryList has one entry per date and index i matches the
		// arrays.
		normalizeHistoryList();
		int i = 0;
		int k;
		for (PsOSymptoms symptoms : mHistoryList) {
			mTotalDatesSeries[i] = 0;
			// A zero score counts as missing; nonzero scores are copied unchanged.
			if (symptoms.getRedness() != 0) {
				redness[i] = symptoms.getRedness();
				mRednessInterpolation[i] = symptoms.getRedness();
			} else {
				// Gaps are only filled from the second day up to five days before the end, so the
				// first day and the last four stay null unless recorded.
				if (i > 0 && i < mDatesList.size() - 4) {
					k = i + 1;
					while (k < mHistoryList.size() && mHistoryList.get(k).getRedness() == 0) {
						k++;
					}
					// No fill when no later reading exists or the previous day is itself null, so
					// one null ends the chain of fills.
					if (k < mHistoryList.size() && mRednessInterpolation[i - 1] != null) {
						// A linear step from the previous value toward the next recorded one:
						// previous 2 at i-1 and next 5 at k=i+2 give slope (5-2)/3 = 1, so day i
						// gets 3 and day i+1 then gets 4.
						double slope = (mHistoryList.get(k).getRedness() - mRednessInterpolation[i - 1].doubleValue()) / (k - (i - 1));
						mRednessInterpolation[i] = slope + mRednessInterpolation[i - 1].doubleValue();
					}
				}
			}
			// Scaliness and thickness use the same gap filling as redness, each on its own array.
			if (symptoms.getScaliness() != 0) {
				scaliness[i] = symptoms.getScaliness();
				mScalinessInterpolation[i] = symptoms.getScaliness();
			} else {
				if (i > 0 && i < mDatesList.size() - 4) {
					k = i + 1;
					while (k < mHistoryList.size() && mHistoryList.get(k).getScaliness() == 0) {
						k++;
					}
					if (k < mHistoryList.size() && mScalinessInterpolation[i - 1] != null) {
						double slope = (mHistoryList.get(k).getScaliness() - mScalinessInterpolation[i - 1].doubleValue()) / (k - (i - 1));
						mScalinessInterpolation[i] = slope + mScalinessInterpolation[i - 1].doubleValue();
					}
				}
			}
			if (symptoms.getThickness() != 0) {
				thickness[i] = symptoms.getThickness();
				mThicknessInterpolation[i] = symptoms.getThickness();
			} else {
				if (i > 0 && i < mDatesList.size() - 4) {
					k = i + 1;
					while (k < mHistoryList.size() && mHistoryList.get(k).getThickness() == 0) {
						k++;
					}
					if (k < mHistoryList.size() && mThicknessInterpolation[i - 1] != null) {
						double slope = (mHistoryList.get(k).getThickness() - mThicknessInterpolation[i - 1].doubleValue()) / (k - (i - 1));
						mThicknessInterpolation[i] = slope + mThicknessInterpolation[i - 1].doubleValue();
					}
				}
			}
			i++;
		}

		SymptomHistoryUtils.initMonthPlot(mRednessPlot, mScreenSize, getActivity());
		SymptomHistoryUtils.initMonthPlot(mScalinessPlot, mScreenSize, getActivity());
		SymptomHistoryUtils.initMonthPlot(mThicknessPlot, mScreenSize, getActivity());
		// Kept in fields because updatePlot passes these two formatters on every redraw.
		mTotalSeriesFormat = new LineAndPointFormatter();
		mTotalSeriesFormat.setPointLabelFormatter(new PointLabelFormatter());
		mTotalSeriesFormat.configure(getActivity(), R.xml.line_point_formatter_with_plf1);
		LineAndPointFormatter originalSeriesFormat = new LineAndPointFormatter();
		originalSeriesFormat.setPointLabelFormatter(new PointLabelFormatter());
		originalSeriesFormat.configure(getActivity(), R.xml.line_point_formatter_with_plf2);
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.ap_white));
		originalSeriesFormat.setVertexPaint(paint);
		mInterpolatedSeriesFormat = new LineAndPointFormatter(0, Color.WHITE, 0, null);
		mInterpolatedSeriesFormat.setFillPaint(SymptomHistoryUtils.getPlotBackground(getActivity()));
	}

	/**
	 * Walks the dates in order, inserting an entry that carries only the date wherever the list
	 * lacks that day and appending once the list runs out. Matching by formatted date string
	 * relies on the list being sorted ascending; on a list already filled nothing is inserted, so
	 * repeat calls from onResume add nothing.
	 */
	private void normalizeHistoryList() {
		int i = 0;
		for (Date date : mDatesList) {
			PsOSymptoms psOSymptoms = new PsOSymptoms();
			psOSymptoms.setDate(format.format(date));
			if (mHistoryList.size() > i) {
				// With days 1 to 3 and entries for days 1 and 3, day 2 at i=1 mismatches entry 3,
				// so a day-2 entry goes before it and day 3 then matches at i=2.
				if (!format.format(date).equalsIgnoreCase(mHistoryList.get(i).getDate())) {
					mHistoryList.add(i, psOSymptoms);
				}
			} else {
				mHistoryList.add(psOSymptoms);
			}
			i++;
		}
	}


	@Override
	public synchronized void onScrollChanged() {
		// Converts pixels to days with the screen width split into 29 days: width 1080 gives
		// 1080/29 = 37 px in integer division, so scrollX 370 gives mPosX 10.
		mPosX = mBarScrollView.getScrollX() / (mScreenSize.x / 29);
		updatePlot();
	}

	public void updatePlot() {
		// Shows a 29-day window, indices min to max-1, starting one past the scroll position.
		// Nothing is drawn unless the data covers index max-1.
		int min = mPosX + 1;
		int max = mPosX + 30;
		try {
			List<Number> rangeSeries = Arrays.asList(mRednessInterpolation);
			// subList needs max to be at most the size, which this check guards. The catch below
			// logs any other failure rather than crashing.
			if (max <= rangeSeries.size()) {
				rangeSeries = rangeSeries.subList(min, max);
				List<Number> domainSeries = Arrays.asList(mTotalDatesSeries).subList(min, max);
				SymptomHistoryUtils
						.updateMonthPlot(mRednessPlot, domainSeries, rangeSeries, mTotalSeriesFormat, mInterpolatedSeriesFormat);
				rangeSeries = Arrays.asList(mScalinessInterpolation);
				rangeSeries = rangeSeries.subList(min, max);
				SymptomHistoryUtils
						.updateMonthPlot(mScalinessPlot, domainSeries, rangeSeries, mTotalSeriesFormat, mInterpolatedSeriesFormat);
				rangeSeries = Arrays.asList(mThicknessInterpolation);
				rangeSeries = rangeSeries.subList(min, max);
				SymptomHistoryUtils
						.updateMonthPlot(mThicknessPlot, domainSeries, rangeSeries, mTotalSeriesFormat, mInterpolatedSeriesFormat);
			}
		} catch (Exception e) {
			Log.e(TAG, "update plot", e);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every event, so the plot gets no touch handling of its own and
		// the detector alone decides what a gesture does.
		detector.onTouchEvent(event);
		return true;
	}

	class PlotGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Keeps the vertical ScrollView and its parents from intercepting the rest of this
			// horizontal drag.
			mScrollView.requestDisallowInterceptTouchEvent(true);
			// distanceX is positive when the finger moves left, so dragging left scrolls the bar
			// right; the bar's scroll then calls onScrollChanged, which redraws the plots.
			mBarScrollView.smoothScrollTo(mBarScrollView.getScrollX() + Math.round(distanceX), 0);
			return true;
		}
	}
}
