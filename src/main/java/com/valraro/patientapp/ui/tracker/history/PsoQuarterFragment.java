/*
 * Shows four months of daily redness, scaliness and thickness scores as three plots that scroll
 * together with a month bar. onCreateView clones the history list from the arguments and works out
 * the day range, from the stored start date (pushed back to cover at least four months) to the end
 * of the current month; it also draws the bar. onResume fills in missing days, builds per-symptom
 * series with gaps interpolated, and draws a 120-day window. Scrolling the bar, either directly or
 * by dragging any plot through the gesture detector, recomputes posX and redraws the window and
 * date label.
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
import com.valraro.patientapp.model.TrackerTimeEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PsoQuarterFragment extends Fragment implements ViewTreeObserver
        .OnScrollChangedListener, View.OnTouchListener {
	private static final String TAG = PsoQuarterFragment.class.getSimpleName();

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
	 * Turns horizontal drags on any of the three plots into scrolls of the month bar.
	 */
	private GestureDetector detector;
	/**
	 * Screen size in pixels; its width sets how many scroll pixels make up one day.
	 */
	private Point mScreenSize;

	/**
	 * One entry per day once normalizeHistoryList has run, so position i pairs with mDatesList
	 * position i.
	 */
	private List<PsOSymptoms> mHistoryList;
	/**
	 * X values for the plots; every day covered by the history loop gets a zero.
	 */
	private Number[] mTotalDatesSeries;
	/**
	 * Per-day plotted values: the recorded score where it is non-zero, an interpolated value
	 * inside a gap, otherwise null (no point).
	 */
	private Number[] mRednessInterpolation;
	private Number[] mScalinessInterpolation;
	private Number[] mThicknessInterpolation;

	private LineAndPointFormatter mTotalSeriesFormat;
	private LineAndPointFormatter mInterpolatedSeriesFormat;

	private SimpleDateFormat mFormat;
	private List<Date> mDatesList;

	/**
	 * False until the first onResume, so only the first resume jumps the bar to its right end (the
	 * latest days).
	 */
	private boolean mResuming;
	/**
	 * Index of the first day in the visible window, derived from the bar's scroll offset.
	 */
	private int posX;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		Analytics analytics = new Analytics(getActivity());
		analytics.logWithCategory("SymptomTracker_View_4Months", "Symptom Tracker");

		View v = inflater.inflate(R.layout.tracker_fragment_pso4_history, container, false);
		ButterKnife.bind(this, v);

		mFormat = new SimpleDateFormat(getString(R.string.date_format), Locale.US);
		PreferencesManager manager = new PreferencesManager(getActivity());

		String startDate = manager.getStartDate();
		// A missing or empty stored start date falls back to the default tracker date.
		if (startDate == null || startDate.equals("")) {
			startDate = SymptomHistoryUtils.getDefaultTrackerDateAsString();
		}

		detector = new GestureDetector(getActivity(), new PlotGestureDetector());
		// Works on a shallow copy so that the placeholder days inserted later do not change the
		// list held in the arguments.
		mHistoryList = (ArrayList<PsOSymptoms>)
				getArguments().getParcelableArrayList(Intent.EXTRA_TEXT).clone();

		if (manager.displayDummyData()) {
			startDate = mHistoryList.get(0).getDate();
		}

		mScreenSize = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(mScreenSize);

		try {
			Date initialDate = mFormat.parse(startDate);
			Calendar now = Calendar.getInstance();
			// The range ends on the last day of the current month.
			now.set(Calendar.DAY_OF_MONTH, now.getActualMaximum(Calendar.DAY_OF_MONTH));
			List<TrackerTimeEntity> monthList = SymptomHistoryUtils.getMonthList(initialDate,
					now.getTime());

			Calendar cal = Calendar.getInstance();
			cal.setTime(initialDate);
			// The day range starts on the first of the start month, not on the start date itself.
			cal.set(Calendar.DAY_OF_MONTH, 1);

			// Too few months: move the range start back and prepend months to the bar. For
			// example, with 2 months starting in March, cal moves back 2 months to January 1 and
			// the loop prepends February and then January.
			if (monthList.size() < 4) {
				cal.add(Calendar.MONTH, monthList.size() - 4);

				Calendar monthCal = Calendar.getInstance();
				monthCal.setTime(initialDate);
				for (int i = 4 - monthList.size(); i > 0; i--) {
					monthCal.add(Calendar.MONTH, -1);
					monthList.add(0, new TrackerTimeEntity(monthCal.get(Calendar.YEAR),
							monthCal.get(Calendar.MONTH)));
				}
			}

			// Holds every day from the range start to the end of the current month, which is the
			// axis all series are indexed by.
			mDatesList = SymptomHistoryUtils.getDaysBetweenDates(cal.getTime(), now.getTime());
			SymptomHistoryUtils.drawQuarterBar(monthList, mBottomBar, mScreenSize, getActivity());
		} catch (ParseException e) {
			Log.e(TAG, "Error parsing.", e);
		}

		// All three plots send their touches to onTouch, so dragging one scrolls them all through
		// the bar.
		mRednessPlot.setOnTouchListener(this);
		mScalinessPlot.setOnTouchListener(this);
		mThicknessPlot.setOnTouchListener(this);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Must run before updatePlot, because it builds the arrays that updatePlot slices.
		drawPlots();
		getCurrentDate();

		if (!mResuming) {
			// Posted so the scroll runs after layout, when the bar's full width is known.
			mBarScrollView.post(
					new Runnable() {
						@Override
						public void run() {
							mBarScrollView.fullScroll(View.FOCUS_RIGHT);
						}
					});
		}

		updatePlot();
		mResuming = true;
		// Added here and removed in onPause, so scroll callbacks arrive only while the fragment is
		// resumed.
		mBarScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mBarScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
	}

	private void drawPlots() {
		Number[] rednessSeries = new Number[mDatesList.size()];
		mRednessInterpolation = new Number[mDatesList.size()];

		Number[] scalinessSeries = new Number[mDatesList.size()];
		mScalinessInterpolation = new Number[mDatesList.size()];

		Number[] thicknessSeries = new Number[mDatesList.size()];
		mThicknessInterpolation = new Number[mDatesList.size()];

		mTotalDatesSeries = new Number[mDatesList.size()];

		// Inserts an empty entry for each day without a record, so index lines up with the day
		// arrays below.
		normalizeHistoryList();
		Integer zero = 0;

		int index = 0;
		for (PsOSymptoms symptoms : mHistoryList) {
			mTotalDatesSeries[index] = zero;

			// A score of 0 means no record. Gaps are filled only after the first day and before
			// the last four days, and only if a later non-zero score exists and the previous day
			// has a value. Each step moves part of the way toward the next score: previous 2, next
			// score 6 three days ahead gives 2+(6-2)/3 ≈ 3.33, then 3.33+(6-3.33)/2 ≈ 4.67, then
			// 6.
			if (symptoms.getRedness() != 0) {
				rednessSeries[index] = symptoms.getRedness();
				mRednessInterpolation[index] = symptoms.getRedness();
			} else if (index > 0 && index < mDatesList.size() - 4) {
				int nextIndex = index + 1;
				while (nextIndex < mHistoryList.size() &&
						mHistoryList.get(nextIndex).getRedness() == 0) {
					nextIndex++;
				}

				if (nextIndex < mHistoryList.size() && mRednessInterpolation[index - 1] != null) {
					mRednessInterpolation[index] = mRednessInterpolation[index - 1].doubleValue() +
							(mHistoryList.get(nextIndex).getRedness() -
									mRednessInterpolation[index - 1].doubleValue())
									/ (double) (nextIndex - index + 1);
				}
			}

			// Same recorded-or-interpolated rule as redness, applied to scaliness.
			if (symptoms.getScaliness() != 0) {
				scalinessSeries[index] = symptoms.getScaliness();
				mScalinessInterpolation[index] = symptoms.getScaliness();
			} else if (index > 0 && index < mDatesList.size() - 4) {
				int nextIndex = index + 1;
				while (nextIndex < mHistoryList.size() &&
						mHistoryList.get(nextIndex).getScaliness() == 0) {
					nextIndex++;
				}

				if (nextIndex < mHistoryList.size() &&
						mScalinessInterpolation[index - 1] != null) {
					mScalinessInterpolation[index] =
							mScalinessInterpolation[index - 1].doubleValue() +
									(mHistoryList.get(nextIndex).getScaliness()
											- mScalinessInterpolation[index - 1].doubleValue()) /
											(double) (nextIndex - index + 1);
				}
			}

			// Same rule again for thickness.
			if (symptoms.getThickness() != 0) {
				thicknessSeries[index] = symptoms.getThickness();
				mThicknessInterpolation[index] = symptoms.getThickness();
			} else if (index > 0 && index < mDatesList.size() - 4) {
				int nextIndex = index + 1;
				while (nextIndex < mHistoryList.size() &&
						mHistoryList.get(nextIndex).getThickness() == 0) {
					nextIndex++;
				}

				if (nextIndex < mHistoryList.size() &&
						mThicknessInterpolation[index - 1] != null) {
					mThicknessInterpolation[index] =
							mThicknessInterpolation[index - 1].doubleValue() +
									(mHistoryList.get(nextIndex).getThickness()
											- mThicknessInterpolation[index - 1].doubleValue()) /
											(double) (nextIndex - index + 1);
				}
			}

			index++;
		}

		SymptomHistoryUtils.initQuarterPlot(mRednessPlot, mScreenSize);
		SymptomHistoryUtils.initQuarterPlot(mScalinessPlot, mScreenSize);
		SymptomHistoryUtils.initQuarterPlot(mThicknessPlot, mScreenSize);

		mTotalSeriesFormat = new LineAndPointFormatter();
		mTotalSeriesFormat.setPointLabelFormatter(new PointLabelFormatter());
		// The total-series style is read from an XML formatter resource; updatePlot reuses it for
		// every window.
		mTotalSeriesFormat.configure(getActivity(), R.xml.line_point_formatter_with_plf1);

		LineAndPointFormatter originalSeriesFormat =
				new LineAndPointFormatter();
		originalSeriesFormat.setPointLabelFormatter(new PointLabelFormatter());
		originalSeriesFormat.configure(getActivity(), R.xml.line_point_formatter_with_plf2);

		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.ap_white));
		originalSeriesFormat.setVertexPaint(paint);

		// Interpolated points use white vertices, with line and fill colours of 0; the fill paint
		// is then replaced by the plot background paint.
		mInterpolatedSeriesFormat = new LineAndPointFormatter(zero, Color.WHITE, zero, null);
		mInterpolatedSeriesFormat.setFillPaint(SymptomHistoryUtils
				.getPlotBackground(getActivity()));
	}

	/**
	 * Walks the days in order. Where the history entry at the same position has a different date,
	 * an empty entry for that day is inserted; past the end of the history, entries are appended.
	 * Example: days 1, 2, 3 and history [1, 3] become [1, 2 (empty), 3].
	 */
	private void normalizeHistoryList() {
		int index = 0;
		for (Date date : mDatesList) {
			PsOSymptoms symptoms = new PsOSymptoms();
			symptoms.setDate(mFormat.format(date));

			if (mHistoryList.size() > index) {
				if (!mFormat.format(date).equalsIgnoreCase(mHistoryList.get(index).getDate())) {
					mHistoryList.add(index, symptoms);
				}
			} else {
				mHistoryList.add(symptoms);
			}

			index++;
		}
	}

	@Override
	public synchronized void onScrollChanged() {
		// 120 days fill one screen width. With width 1080 each day is 9 px, so a scrollX of 900
		// gives posX 100.
		posX = mBarScrollView.getScrollX() / (mScreenSize.x / 120);

		updatePlot();
		getCurrentDate();
	}

	private void getCurrentDate() {
		// The label shows the day at the window's right edge (120 days past the scrolled-to day),
		// clamped to the last day in the range.
		int scrolledPosition = 120 + (mBarScrollView.getScrollX() / (mScreenSize.x / 120));
		if (scrolledPosition >= mDatesList.size()) {
			scrolledPosition = mDatesList.size() - 1;
		}
		Date date = mDatesList.get(scrolledPosition);

		SimpleDateFormat format = new SimpleDateFormat(getString(R.string.quarter_date_format),
				Locale.US);
		mDateText.setText(format.format(date));
	}

	public void updatePlot() {
		// subList treats toPos as exclusive, so the window covers days posX+1 through posX+119;
		// nothing is drawn when it would run past the arrays.
		int fromPos = posX + 1, toPos = posX + 120;
		try {
			List<Number> selectedList =
					Arrays.asList(mRednessInterpolation);
			if (toPos <= selectedList.size()) {
				List<Number> subList = selectedList.subList(fromPos, toPos);
				// All three plots share the same x-value slice.
				List<Number> xValuesList = Arrays.asList(mTotalDatesSeries).subList(fromPos, toPos);

				SymptomHistoryUtils.updateMonthPlot(mRednessPlot, xValuesList, subList,
						mTotalSeriesFormat, mInterpolatedSeriesFormat);

				subList = Arrays.asList(mScalinessInterpolation).subList(fromPos, toPos);
				SymptomHistoryUtils.updateMonthPlot(mScalinessPlot, xValuesList, subList,
						mTotalSeriesFormat, mInterpolatedSeriesFormat);

				subList = Arrays.asList(mThicknessInterpolation).subList(fromPos, toPos);
				SymptomHistoryUtils.updateMonthPlot(mThicknessPlot, xValuesList, subList,
						mTotalSeriesFormat, mInterpolatedSeriesFormat);
			}
		} catch (Exception e) {
			Log.e(TAG, "Error updating plot", e);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		detector.onTouchEvent(event);
		// Consumes every touch so the plots do not handle it themselves; only the detector acts on
		// it.
		return true;
	}

	class PlotGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Keeps the outer vertical ScrollView from taking over the gesture while the user
			// drags sideways.
			mScrollView.requestDisallowInterceptTouchEvent(true);
			// distanceX is positive when the finger moves left, so adding it moves to later days;
			// the resulting scroll fires onScrollChanged, which redraws.
			mBarScrollView.smoothScrollTo(mBarScrollView.getScrollX() +
					Math.round(distanceX), 0);
			return true;
		}
	}

}
