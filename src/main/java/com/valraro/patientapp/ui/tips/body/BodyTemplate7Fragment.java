/*
 * Shows a tip body as one formatted text block with no image or action button. onCreateView
 * inflates the layout, binds the view and formats the first block of the TipsBody found under
 * Intent.EXTRA_TEXT in the arguments.
 */
package com.valraro.patientapp.ui.tips.body;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.model.TipsBody;

public class BodyTemplate7Fragment extends BodyBaseFragment {
    private static final String TAG = BodyTemplate7Fragment.class.getSimpleName();

    @BindView(R.id.block1) TextView mBlock1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tips_body_template_7, container, false);
        ButterKnife.bind(this, view);

        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
        if (mBody != null) {
            try {
                // An empty mTipsBlocks list throws here; the catch logs it and the blank view is
                // still returned.
                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);
            } catch (Exception e) {
                Log.e(TAG, "Error creating view.", e);
            }
        }

        return view;
    }
}
