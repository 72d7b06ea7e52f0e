/*
 * Dialog with one day's recorded note and redness, scaliness and thickness scores. onCreate takes
 * the day's PsOSymptoms from the arguments and sets the base class's calendar to its date.
 * onCreateView fills the views from it, and the edit action reopens the add screen for that date.
 * show also asks the target week fragment to display its detail arrow.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.model.PsOSymptoms;
import com.valraro.patientapp.ui.tracker.add.AddPsOSymptomsActivity;

import java.text.ParseException;

public class PsoWeekDetailDialog extends WeekDetailDialog {
	private static final String TAG = PsoWeekDetailDialog.class.getSimpleName();

	@BindView(R.id.note)
	TextView mNoteText;
	@BindView(R.id.rednessLabel)
	TextView mRednessLabel;
	@BindView(R.id.rednessValue)
	Button mRednessButton;
	@BindView(R.id.scalinessLabel)
	TextView mScalinessLabel;
	@BindView(R.id.scalinessValue)
	Button mScalinessButton;
	@BindView(R.id.thicknessLabel)
	TextView mThicknessLabel;
	@BindView(R.id.thicknessValue)
	Button mThicknessValue;

	private PsOSymptoms mSymptoms;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class date format must parse this date string; on failure the calendar keeps
		// its previous value and only a log entry is written.
		mSymptoms = getArguments().getParcelable(Intent.EXTRA_TEXT);

		if (mSymptoms != null) {
			try {
				mCalendarDate.setTime(mDateFormat.parse(mSymptoms.getDate()));
			} catch (ParseException e) {
				Log.e(TAG, "Error parsing parcelable.", e);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The base class inflates the layout returned by getLayout, and this class then binds its
		// own fields to it.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, view);

		SymptomHistoryUtils.updateNoteValue(mNoteText, mSymptoms.getNote(), mContext);

		SymptomHistoryUtils.updateSymptomValue(mRednessButton, mRednessLabel, mSymptoms.getRedness(), mContext);

		SymptomHistoryUtils.updateSymptomValue(mScalinessButton, mScalinessLabel, mSymptoms.getScaliness(), mContext);

		SymptomHistoryUtils.updateSymptomValue(mThicknessValue, mThicknessLabel, mSymptoms.getThickness(), mContext);

		return view;
	}

	@Override
	protected View.OnClickListener getEditTextOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddPsOSymptomsActivity.class);
				// Only the date string is passed, and it identifies which day the add screen
				// edits.
				intent.putExtra(Intent.EXTRA_TEXT, mSymptoms.getDate());
				dismiss();
				// Started from the host activity with request code 0, so the result goes to the
				// activity rather than to this dismissed dialog.
				getActivity().startActivityForResult(intent, 0);
				mAnalytics.logWithCategory("SymptomTracker_Edit_Symptoms", "Symptom Tracker");
			}
		};
	}

	@Override
	protected int getLayout() {
		return R.layout.tracker_dialog_pso_detail;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Requires a target fragment that is a PsoWeekFragment, set before show is called;
		// otherwise the cast or the call fails.
		super.show(manager, tag);
		((PsoWeekFragment) getTargetFragment()).showDetailArrow();
	}
}
