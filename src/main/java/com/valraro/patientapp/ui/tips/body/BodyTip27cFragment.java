/*
 * Fills the tips_body_tip_27c layout with three bullets built from multi-entry ranges of the first
 * block's text list, then a disclaimer from entry 10.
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

public class BodyTip27cFragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip27cFragment.class.getSimpleName();


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.tips_body_tip_27c,
				container,
				false);

		ButterKnife.bind(this, view);

		mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
		if (mBody != null)
		{
			try
			{
			// Bullet 1 gets entries 1 to 2, bullet 2 gets entries 4 to 5, and bullet 3 gets
			// entries 7 to 9; entries 0, 3 and 6 are skipped. subList(10, 11) needs at least
			// eleven entries.
			List<TipsText> t = mBody.mTipsBlocks.get(0).mValue;

			TextView bullet1= view.findViewById(R.id.bullet1_text);
			mTipsBlockFormatter.format(bullet1, t.subList(1, 3));

			TextView bullet2= view.findViewById(R.id.bullet2_text);
			mTipsBlockFormatter.format(bullet2, t.subList(4, 6));

			TextView bullet3= view.findViewById(R.id.bullet3_text);
			mTipsBlockFormatter.format(bullet3, t.subList(7, 10));

			TextView disclaimer = view.findViewById(R.id.disclaimer);
			mTipsBlockFormatter.format(disclaimer, t.subList(10, 11));

			}
			catch (Exception e)
			{
				// A list too short for any range lands here, and the bullets filled before it stay
				// filled.
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
