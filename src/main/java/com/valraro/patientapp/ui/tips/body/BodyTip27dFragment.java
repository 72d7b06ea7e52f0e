/*
 * Fills the tips_body_tip_27d layout with four single-entry bullets taken from entries 1, 3, 5 and
 * 7 of the first block's text list, and shows the container for the fourth numbered dot. No
 * disclaimer is set.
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

public class BodyTip27dFragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip27dFragment.class.getSimpleName();


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.tips_body_tip_27d,
				container,
				false);

		ButterKnife.bind(this, view);

		mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
		if (mBody != null)
		{
			try
			{
			// subList(7, 8) needs at least eight entries; entries 0, 2, 4 and 6 are skipped.
			List<TipsText> t = mBody.mTipsBlocks.get(0).mValue;

			TextView bullet1= view.findViewById(R.id.bullet1_text);
			mTipsBlockFormatter.format(bullet1, t.subList(1, 2));

			TextView bullet2= view.findViewById(R.id.bullet2_text);
			mTipsBlockFormatter.format(bullet2, t.subList(3, 4));

			TextView bullet3= view.findViewById(R.id.bullet3_text);
			mTipsBlockFormatter.format(bullet3, t.subList(5, 6));

			// The fourth dot's container is made visible before its text is formatted, so if entry
			// 7 is missing the container still shows with its text left as inflated.
			view.findViewById(R.id.tips_orange_dot_number_4_container).setVisibility(View.VISIBLE);
			TextView bullet4= view.findViewById(R.id.bullet4_text);
			mTipsBlockFormatter.format(bullet4, t.subList(7, 8));

			}
			catch (Exception e)
			{
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
