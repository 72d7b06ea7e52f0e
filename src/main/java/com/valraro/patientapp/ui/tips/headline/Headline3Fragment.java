/*
 * Shows a headline text with accept and cancel buttons and records the choice. A click on either
 * button stores the answer and its date through InsuranceSurvey, records the tip id, and logs an
 * analytics event keyed by that tip id. It then returns to the tips screen in HomeActivity.
 */
package com.valraro.patientapp.ui.tips.headline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.model.TipsHeadline;
import com.valraro.patientapp.tips.InsuranceSurvey;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tips.TipsContainerFragment;

import java.util.Date;

/**
 * Extends Fragment directly rather than the headline base class, so it reads its own arguments and
 * has none of the base headline behaviour.
 */
public class Headline3Fragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.block1) TextView mDescription;
    @BindView(R.id.accept) Button mAcceptButton;
    @BindView(R.id.cancel) Button mCancelButton;

    TipsHeadline mHeadline;
    String mTipId;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tips_fragment_headline_3, container, false);
        ButterKnife.bind(this, view);

        mHeadline = getArguments().getParcelable(Intent.EXTRA_TEXT);
        // A missing tip id becomes an empty string, which still builds an event name of
        // Tip_Clicks_ followed by the suffix.
        mTipId = getArguments().getString(TipsContainerFragment.TIP_ID, "");

        mDescription.setText(mHeadline.mTextList.get(0).mValue.get(0).mText);

        mCancelButton.setOnClickListener(this);
        mAcceptButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        InsuranceSurvey insuranceSurvey = new InsuranceSurvey(getActivity());
        // For tip id 12, the event becomes Tip_Clicks_12InsuranceApp on accept and
        // Tip_Clicks_12NoInsuranceApp on cancel. Any other view leaves Tip_Clicks_12 and changes
        // no answer flags, yet the steps after the switch still run.
        String action = "Tip_Clicks_" + mTipId ;
        switch (v.getId()) {
            case R.id.accept:
                action += "InsuranceApp" ;
                insuranceSurvey.setInsuranceApproved(true);
                insuranceSurvey.setInsuranceTip(mTipId, "Y");
                insuranceSurvey.setInsuranceSurveyYesDate(new Date());
                break;
            case R.id.cancel:
                action += "NoInsuranceApp" ;
                insuranceSurvey.setInsuranceApproved(false);
                insuranceSurvey.setInsuranceTip(mTipId, "n");
                insuranceSurvey.setInsuranceSurveyNoDate(new Date());
                break;
            default:
                break;
        }

        insuranceSurvey.setInsuranceTipId(mTipId);
        // The event is logged before navigating, and the cast that follows requires the host to be
        // a HomeActivity.
        new Analytics(getActivity()).log(action, mTipId, "Tip CTA", "Info to Know");
        // Switch to the Tips menu fragment.
        ((HomeActivity)getActivity()).openTips(true);
    }
}
