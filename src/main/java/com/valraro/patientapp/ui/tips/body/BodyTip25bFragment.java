/*
 * Fills the tips_body_tip_25b layout from the first block's text list: an intro from entry 0,
 * three bullets from entries 2, 4 and 6, and a disclaimer from entry 7, directly after the third
 * bullet.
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

public class BodyTip25bFragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip25bFragment.class.getSimpleName();


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.tips_body_tip_25b,
				container,
				false);

		ButterKnife.bind(this, view);

		mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
		// A null body leaves all text views as inflated.
		if (mBody != null)
		{
			try
			{
				// Entries 1, 3 and 5 are never shown. subList(7, 8) needs at least eight entries,
				// and a shorter list stops filling at the first slice past its end, which is
				// caught and logged.
				List<TipsText> t = mBody.mTipsBlocks.get(0).mValue;

				TextView block1 = view.findViewById(R.id.block1);
				mTipsBlockFormatter.format(block1, t.subList(0, 1));

				TextView block2 = view.findViewById(R.id.bullet1_text);
				mTipsBlockFormatter.format(block2, t.subList(2, 3));

				TextView block3 = view.findViewById(R.id.bullet2_text);
				mTipsBlockFormatter.format(block3, t.subList(4, 5));

				TextView block4 = view.findViewById(R.id.bullet3_text);
				mTipsBlockFormatter.format(block4, t.subList(6, 7));

				TextView disclaimer = view.findViewById(R.id.disclaimer);
				mTipsBlockFormatter.format(disclaimer, t.subList(7, 8));

			}
			catch (Exception e)
			{
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
