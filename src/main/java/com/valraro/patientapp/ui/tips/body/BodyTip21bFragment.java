/*
 * Fills the same tips_body_tip_21 layout as the four-bullet variant, but with five bullets. They
 * take entries 1, 3, 5, 7 and 9 of the first block's text list, each with its container made
 * visible, and the disclaimer is hidden instead of filled.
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

public class BodyTip21bFragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip21bFragment.class.getSimpleName();


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.tips_body_tip_21,
				container,
				false);

		ButterKnife.bind(this, view);

		// A null body returns the bare layout, so the bullet containers keep whatever visibility
		// the layout gives them.
		mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
		if (mBody != null)
		{
			try
			{
				// The last slice, subList(9, 10), needs at least ten entries; a shorter list
				// throws and is caught below.
				List<TipsText> t = mBody.mTipsBlocks.get(0).mValue;

				TextView bullet1= view.findViewById(R.id.bullet1_text);
				mTipsBlockFormatter.format(bullet1, t.subList(1, 2));
				view.findViewById(R.id.bullet1_container).setVisibility(View.VISIBLE);

				TextView bullet2= view.findViewById(R.id.bullet2_text);
				mTipsBlockFormatter.format(bullet2, t.subList(3, 4));
				view.findViewById(R.id.bullet2_container).setVisibility(View.VISIBLE);

				TextView bullet3= view.findViewById(R.id.bullet3_text);
				mTipsBlockFormatter.format(bullet3, t.subList(5, 6));
				view.findViewById(R.id.bullet3_container).setVisibility(View.VISIBLE);

				TextView bullet4= view.findViewById(R.id.bullet4_text);
				mTipsBlockFormatter.format(bullet4, t.subList(7, 8));
				view.findViewById(R.id.bullet4_container).setVisibility(View.VISIBLE);

				TextView bullet5= view.findViewById(R.id.bullet5_text);
				mTipsBlockFormatter.format(bullet5, t.subList(9, 10));
				view.findViewById(R.id.bullet5_container).setVisibility(View.VISIBLE);

				// The disclaimer is hidden only after all five bullets succeed, so if any slice
				// throws, it keeps its layout default.
				view.findViewById(R.id.disclaimer).setVisibility(View.GONE);

			}
			catch (Exception e)
			{
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
