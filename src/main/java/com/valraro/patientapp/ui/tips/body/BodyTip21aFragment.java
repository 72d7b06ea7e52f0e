/*
 * Fills the tips_body_tip_21 layout from the first block of the body passed as the fragment
 * argument. Four bullets each get one text entry and have their containers made visible, and the
 * disclaimer gets the entry right after the last bullet.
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

public class BodyTip21aFragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip21aFragment.class.getSimpleName();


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

		// The body is read from the arguments under Intent.EXTRA_TEXT into the inherited mBody.
		// When it is null, nothing is filled and the bare layout is returned.
		mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
		if (mBody != null)
		{
			try
			{
				// Each subList(n, n + 1) holds only entry n, so entries 0, 2, 4 and 6 are skipped.
				// The final subList(8, 9) needs at least nine entries.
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


				TextView disclaimer = view.findViewById(R.id.disclaimer);
				mTipsBlockFormatter.format(disclaimer, t.subList(8, 9));

			}
			catch (Exception e)
			{
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
