/*
 * Fills the tips_body_tip_25a layout with three text views from entries 1, 3 and 5 of the first
 * block's text list, and a disclaimer from entry 6, with no visibility changes.
 */
package com.valraro.patientapp.ui.tips.body;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.model.TipsBody;
import com.valraro.patientapp.model.TipsText;

import java.util.List;

public class BodyTip25aFragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip25aFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.tips_body_tip_25a,
				container,
				false);

		ButterKnife.bind(this, view);

		// Without a body, the layout is returned as inflated.
		mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
		if (mBody != null)
		{
			try
			{
				// Entries 0, 2 and 4 are skipped. The disclaimer's subList(6, 7) makes seven
				// entries the minimum; a shorter list throws into the catch and leaves the rest of
				// the layout as inflated.
				List<TipsText> t = mBody.mTipsBlocks.get(0).mValue;

				TextView block1 = view.findViewById(R.id.bullet1_text);
				mTipsBlockFormatter.format(block1, t.subList(1, 2));

				TextView block2 = view.findViewById(R.id.bullet2_text);
				mTipsBlockFormatter.format(block2, t.subList(3, 4));

				TextView block3 = view.findViewById(R.id.bullet3_text);
				mTipsBlockFormatter.format(block3, t.subList(5, 6));

				TextView disclaimer = view.findViewById(R.id.disclaimer);
				mTipsBlockFormatter.format(disclaimer, t.subList(6, 7));

			}
			catch (Exception e)
			{
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
