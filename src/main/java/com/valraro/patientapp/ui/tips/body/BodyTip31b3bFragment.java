/*
 * Fills the tips_body_tip_31b3b layout from the first block's text list: an intro from entry 0 and
 * four single-entry bullets from entries 2, 4, 6 and 8. It then shows the fourth numbered dot's
 * container; there is no disclaimer.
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

public class BodyTip31b3bFragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip31b3bFragment.class.getSimpleName();


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.tips_body_tip_31b3b,
				container,
				false);

		ButterKnife.bind(this, view);

		mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
		// Without a body, the layout is returned unfilled.
		if (mBody != null)
		{
			try
			{
				// Entries 1, 3, 5 and 7 are skipped; subList(8, 9) needs at least nine entries.
				List<TipsText> t = mBody.mTipsBlocks.get(0).mValue;

				TextView block1 = view.findViewById(R.id.block1);
				mTipsBlockFormatter.format(block1, t.subList(0, 1));

				TextView bullet1 = view.findViewById(R.id.bullet1_text);
				mTipsBlockFormatter.format(bullet1, t.subList(2, 3));

				TextView bullet2= view.findViewById(R.id.bullet2_text);
				mTipsBlockFormatter.format(bullet2, t.subList(4, 5));

				TextView bullet3= view.findViewById(R.id.bullet3_text);
				mTipsBlockFormatter.format(bullet3, t.subList(6, 7));

				TextView bullet4= view.findViewById(R.id.bullet4_text);
				mTipsBlockFormatter.format(bullet4, t.subList(8, 9));
				// Made visible only after entry 8 is formatted, so a list of fewer than nine
				// entries leaves the fourth dot's container with its layout visibility.
				view.findViewById(R.id.tips_orange_dot_number_4_container).setVisibility(View.VISIBLE);

			}
			catch (Exception e)
			{
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
