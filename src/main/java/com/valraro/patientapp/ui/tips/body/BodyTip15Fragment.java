/*
 * Shows three parts of a tip body's first text block, each as a one-element sublist: element 0 in
 * the main block view, element 2 in the first bullet and element 4 in the second. Elements 1 and
 * 3, and any after 4, are not shown. The action button is then set up through the base class.
 */
package com.valraro.patientapp.ui.tips.body;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.model.TipsBody;
import com.valraro.patientapp.model.TipsText;

import java.util.List;

public class BodyTip15Fragment extends BodyBaseFragment {
    private static final String TAG = BodyTip15Fragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tips_body_tip_15, container, false);
        ButterKnife.bind(this, view);

        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
        if (mBody != null) {
            try {
                List<TipsText> textBlock = mBody.mTipsBlocks.get(0).mValue;

                mTipsBlockFormatter.format(view.findViewById(R.id.block1), textBlock.subList(0, 1));
                mTipsBlockFormatter.format(view.findViewById(R.id.bullet1_text), textBlock.subList(2, 3));
                // The block needs at least five elements; with four, subList(4, 5) throws after
                // the first two views are filled, the button update is skipped, and the error is
                // logged.
                mTipsBlockFormatter.format(view.findViewById(R.id.bullet2_text), textBlock.subList(4, 5));

                updateActionButton(view.findViewById(R.id.action));
            } catch (Exception e) {
                Log.e(TAG, "Error creating view", e);
            }
        }

        return view;
    }
}
