/*
 * Shows a headline tip with a description, three formatted text blocks and three checkable
 * choices, all in white text. Picking a choice swaps the check images and tells the parent
 * TipsContainerFragment which body to show, after remapping the choice by the parent's tip id and
 * the PSA preference. The first choice is reported as selected when the view is built. Header and
 * media loading start once the view exists.
 */
package com.valraro.patientapp.ui.tips.headline;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.tips.TipsBlockFormatter;
import com.valraro.patientapp.ui.tips.TipsContainerFragment;

public class Headline4Fragment extends HeadlineBaseFragment implements View.OnClickListener {
    @BindView(R.id.block1) TextView mDescription;
    @BindView(R.id.block2) TextView mBlock2;
    @BindView(R.id.block3) TextView mBlock3;
    @BindView(R.id.block4) TextView mBlock4;
    @BindView(R.id.check1_container) View mCheck1Container;
    @BindView(R.id.check2_container) View mCheck2Container;
    @BindView(R.id.check3_container) View mCheck3Container;
    @BindView(R.id.check1) ImageView mCheck1;
    @BindView(R.id.check2) ImageView mCheck2;
    @BindView(R.id.check3) ImageView mCheck3;

    /**
     * Receives the selected body; the parent fragment must be a TipsContainerFragment or the cast
     * in onCreateView throws.
     */
    private TipsContainerFragment mTipsContainerFragment;
    private PreferencesManager mPreferencesManager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tips_fragment_headline_4, container, false);
        ButterKnife.bind(this, view);

        // Both helpers must be set before the default selection further down, which reads them.
        mTipsContainerFragment = (TipsContainerFragment)getParentFragment();
        mPreferencesManager = new PreferencesManager(getActivity());

        mHeadline = getArguments().getParcelable(Intent.EXTRA_TEXT);

        mTipIdSymbol.setTextColor(Color.WHITE);
        mTipIdText.setTextColor(Color.WHITE);

        mDescription.setText(mHeadline.mTextList.get(0).mValue.get(0).mText);
        mDescription.setTextColor(Color.WHITE);

        TipsBlockFormatter formatter = new TipsBlockFormatter(getActivity());

        // The headline needs at least four text lists: the first fills the description, and lists
        // 1 to 3 fill the three blocks.
        formatter.format(mBlock2, mHeadline.mTextList.get(1).mValue);
        formatter.format(mBlock3, mHeadline.mTextList.get(2).mValue);
        formatter.format(mBlock4, mHeadline.mTextList.get(3).mValue);

        mCheck1Container.setOnClickListener(this);
        mCheck2Container.setOnClickListener(this);
        mCheck3Container.setOnClickListener(this);

        // Default to first tip body having been selected.
        setSelectedBodyTipId(1);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateHeader();
        new MediaTask().execute();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view leave 0, which setSelectedBodyTipId ignores, so the check
        // images and the selection stay as they were.
        int tipBodyId = 0;
        switch(v.getId()) {
            case R.id.check1_container:
                mCheck1.setImageResource(R.drawable.check);
                mCheck2.setImageResource(R.drawable.uncheck);
                mCheck3.setImageResource(R.drawable.uncheck);
                tipBodyId = 1;
                break;
            case R.id.check2_container:
                mCheck1.setImageResource(R.drawable.uncheck);
                mCheck2.setImageResource(R.drawable.check);
                mCheck3.setImageResource(R.drawable.uncheck);
                tipBodyId = 2;
                break;
            case R.id.check3_container:
                mCheck1.setImageResource(R.drawable.uncheck);
                mCheck2.setImageResource(R.drawable.uncheck);
                mCheck3.setImageResource(R.drawable.check);
                tipBodyId = 3;
                break;
            default:
                break;
        }

        setSelectedBodyTipId(tipBodyId);
    }

    private void setSelectedBodyTipId(int tipBodyId) {
        // Zero or negative ids are ignored. For tip 31b, choice 3 becomes 4 with PSA. For 32b,
        // choice 2 becomes 3 with PSA, and choice 3 always becomes 4. For 33b, choice 1 becomes 2
        // with PSA, and choices 2 and 3 move up to 3 and 4. Other tip ids pass the choice through
        // unchanged.
        if(tipBodyId > 0) {
            boolean selectedConditionIsPSA = mPreferencesManager.getSelectedConditionPSA();
            String tipId = mTipsContainerFragment.getTipId();
            switch (tipId) {
                case "31b":
                    if (tipBodyId == 3 && selectedConditionIsPSA) {
                        ++tipBodyId;
                    }
                    break;
                case "32b":
                    if (tipBodyId == 2 && selectedConditionIsPSA) {
                        tipBodyId = 3;
                    } else if (tipBodyId == 3) {
                        tipBodyId = 4;
                    }
                    break;
                case "33b":
                    if (tipBodyId == 1 && selectedConditionIsPSA) {
                        ++tipBodyId;
                    } else if (tipBodyId == 2) {
                        tipBodyId = 3;
                    } else if (tipBodyId == 3) {
                        tipBodyId = 4;
                    }
                    break;
                default:
                    break;
            }

            // For example, on tip 33b with PSA selected, the default choice 1 reaches the parent
            // as body 2.
            mTipsContainerFragment.setSelectedBody(tipBodyId);
        }
    }
}
