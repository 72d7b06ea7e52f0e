/*
 * Shows a tip body as one formatted text block and an action button. onCreateView inflates the
 * layout, binds the views, reads the TipsBody stored under Intent.EXTRA_TEXT in the arguments, and
 * passes the first block's text to the base class's formatter.
 */
package com.valraro.patientapp.ui.tips.body;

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
import com.valraro.patientapp.model.TipsBody;

public class BodyTemplate4Fragment extends BodyBaseFragment {
    private static final String TAG = BodyTemplate4Fragment.class.getSimpleName();

    @BindView(R.id.block1) TextView mBlock1;
    @BindView(R.id.action) Button mActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tips_body_template_4, container, false);
        ButterKnife.bind(this, view);

        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
        if (mBody != null) {
            try {
                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);

                // This runs after formatting, so an exception from an empty mTipsBlocks list skips
                // the button update; the catch logs it and the view is still returned.
                updateActionButton(mActionButton);
            } catch (Exception e) {
                Log.e(TAG, "Error creating view", e);
            }
        }

        return view;
    }
}
