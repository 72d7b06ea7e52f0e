/*
 * Shows one day's PsASymptoms entry in a detail dialog and lets the user open it for editing. The
 * entry arrives as a parcelable argument in onCreate, and its date string sets the base class's
 * calendar. onCreateView then binds the views and fills the note and the four label/value pairs
 * from that entry. show calls back into the target fragment, and the edit listener passes the
 * entry's date to the add screen and closes the dialog.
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
import com.valraro.patientapp.model.PsASymptoms;
import com.valraro.patientapp.ui.tracker.add.AddPsASymptomsActivity;

import java.text.ParseException;

public class PsaWeekDetailDialog extends WeekDetailDialog {
    private static final String TAG = PsaWeekDetailDialog.class.getSimpleName();
    @BindView(R.id.note) TextView mNoteText;
    @BindView(R.id.swellingLabel) TextView mSwellingLabel;
    @BindView(R.id.swellingValue) Button mSwellingButton;
    @BindView(R.id.tendernessLabel) TextView mTendernessLabel;
    @BindView(R.id.tendernessValue) Button mTendernessButton;
    @BindView(R.id.painLabel) TextView mPainLabel;
    @BindView(R.id.painValue) Button mPainValue;
    @BindView(R.id.physicalLabel) TextView mPhysicalLabel;
    @BindView(R.id.physicalValue) Button mPhysicalValue;
    private PsASymptoms mSymptoms;
    private int mSelectedPos;

    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // The caller puts the entry under Intent.EXTRA_TEXT; a null entry skips date parsing here.
        mSymptoms = getArguments().getParcelable(Intent.EXTRA_TEXT);
        if(mSymptoms != null) {
            try {
                mCalendarDate.setTime(mDateFormat.parse(mSymptoms.getDate()));
            } catch(ParseException e) {
                // On a bad date string the calendar keeps its prior value and the dialog still
                // opens.
                Log.e(TAG, "Error parsing parcelable.", e);
            }
        }
    }

    protected int getLayout() {
        return R.layout.tracker_dialog_psa_detail;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come after super.onCreateView, which supplies the view, and before the
        // fields below are read.
        ButterKnife.bind(this, view);

        SymptomHistoryUtils.updateNoteValue(mNoteText, mSymptoms.getNote(), mContext);
        SymptomHistoryUtils.updateSymptomValue(mSwellingButton, mSwellingLabel, mSymptoms.getJointSwelling(), mContext);
        SymptomHistoryUtils.updateSymptomValue(mTendernessButton, mTendernessLabel, mSymptoms.getJointTenderness(), mContext);
        SymptomHistoryUtils.updateSymptomValue(mPainValue, mPainLabel, mSymptoms.getJointPain(), mContext);
        SymptomHistoryUtils.updateSymptomValue(mPhysicalValue, mPhysicalLabel, mSymptoms.getPhysicalAct(), mContext);

        return view;
    }

    @Override
    protected View.OnClickListener getEditTextOnClickListener() {
       return new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Only the date is passed. The activity is started from the host activity, so its
               // result goes there rather than to this dialog, which is dismissed right after.
               Intent intent = new Intent(getActivity(), AddPsASymptomsActivity.class);
               intent.putExtra(Intent.EXTRA_TEXT, mSymptoms.getDate());
               getActivity().startActivityForResult(intent, 0);
               dismiss();
               mAnalytics.logWithCategory("SymptomTracker_Edit_Symptoms", "Symptom Tracker");
           }
       };
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        ((PsaWeekFragment) getTargetFragment()).showDetailArrow();
    }
}
