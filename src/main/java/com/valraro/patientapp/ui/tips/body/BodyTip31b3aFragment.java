/*
 * Fills the tips_body_tip_31b3a layout from the first block's text list: an intro from entry 0,
 * three bullets of two entries each, and a disclaimer from entry 10.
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

public class BodyTip31b3aFragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip31b3aFragment.class.getSimpleName();


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.tips_body_tip_31b3a,
				container,
				false);

		ButterKnife.bind(this, view);

		mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
		if (mBody != null)
		{
			try
			{
				// Bullets take entries 2 to 3, 5 to 6, and 8 to 9; entries 1, 4 and 7 are skipped.
				// subList(10, 11) makes eleven entries the minimum.
				List<TipsText> t = mBody.mTipsBlocks.get(0).mValue;

				TextView block1 = view.findViewById(R.id.block1);
				mTipsBlockFormatter.format(block1, t.subList(0, 1));

				TextView bullet1 = view.findViewById(R.id.bullet1_text);
				mTipsBlockFormatter.format(bullet1, t.subList(2, 4));

				TextView bullet2= view.findViewById(R.id.bullet2_text);
				mTipsBlockFormatter.format(bullet2, t.subList(5, 7));

				TextView bullet3= view.findViewById(R.id.bullet3_text);
				mTipsBlockFormatter.format(bullet3, t.subList(8, 10));

				TextView disclaimer = view.findViewById(R.id.disclaimer);
				mTipsBlockFormatter.format(disclaimer, t.subList(10, 11));

			}
			catch (Exception e)
			{
				// An index past the list's end throws here. Text views filled before it keep their
				// text, and the rest stay as inflated.
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
