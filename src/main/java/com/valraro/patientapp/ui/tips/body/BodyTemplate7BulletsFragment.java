/*
 * Shows the first text block of a tip body as three bullets. Dots are removed from the block
 * through the formatter, then the text list is cut into consecutive pairs, elements 0–1, 2–3 and
 * 4–5. Each pair is formatted into one bullet's text view before that bullet's container is made
 * visible.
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

public class BodyTemplate7BulletsFragment extends BodyBaseFragment {

    private static final String TAG = BodyTemplate7BulletsFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tips_body_template_7_bullets, container, false);

        // No fields are annotated here, so this binds only what the base class declares.
        ButterKnife.bind(this, view);

        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
        if (mBody != null) {

            try {
                List<TipsText> textBlock = mBody.mTipsBlocks.get(0).mValue;
                // This runs before the sublists are taken, so each pair is cut from the block as
                // it stands after the call.
                mTipsBlockFormatter.removeDotCharactersFromBlock(textBlock);

                mTipsBlockFormatter.format(view.findViewById(R.id.bullet1_text), textBlock.subList(0, 2));
                view.findViewById(R.id.bullet1_container).setVisibility(View.VISIBLE);

                mTipsBlockFormatter.format(view.findViewById(R.id.bullet2_text), textBlock.subList(2, 4));
                view.findViewById(R.id.bullet2_container).setVisibility(View.VISIBLE);

                // With a block of four elements, subList(4, 6) throws, so bullet 3's container
                // keeps the visibility set in the layout and the error is only logged.
                mTipsBlockFormatter.format(view.findViewById(R.id.bullet3_text), textBlock.subList(4, 6));
                view.findViewById(R.id.bullet3_container).setVisibility(View.VISIBLE);

            } catch (Exception e) {
                Log.e(TAG, "Error creating view", e);
            }
        }

        return view;
    }
}
