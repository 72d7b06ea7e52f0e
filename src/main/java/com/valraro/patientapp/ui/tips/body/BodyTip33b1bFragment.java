/*
 * Reuses the tips_body_tip_28 layout with a different slicing of the first block's text list.
 * After removeDotCharactersFromBlock, the intro takes entry 0, three bullets take two entries
 * each, and the disclaimer takes entry 7; the action button is hidden.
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

public class BodyTip33b1bFragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip33b1bFragment.class.getSimpleName();


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.tips_body_tip_28,
				container,
				false);

		ButterKnife.bind(this, view);

		mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
		if (mBody != null)
		{
			try
			{
				List<TipsText> t = mBody.mTipsBlocks.get(0).mValue;

				// The ranges are contiguous with no skipped entries: 0, 1 to 2, 3 to 4, 5 to 6,
				// then 7. At least eight entries are needed after this call.
				mTipsBlockFormatter.removeDotCharactersFromBlock(t);

				TextView block1 = view.findViewById(R.id.block1);
				mTipsBlockFormatter.format(block1, t.subList(0, 1));

				TextView bullet1_text = view.findViewById(R.id.bullet1_text);
				mTipsBlockFormatter.format(bullet1_text, t.subList(1, 3));
				view.findViewById(R.id.bullet1_container).setVisibility(View.VISIBLE);

				TextView bullet2_text = view.findViewById(R.id.bullet2_text);
				mTipsBlockFormatter.format(bullet2_text, t.subList(3, 5));
				view.findViewById(R.id.bullet2_container).setVisibility(View.VISIBLE);

				TextView bullet3_text = view.findViewById(R.id.bullet3_text);
				mTipsBlockFormatter.format(bullet3_text, t.subList(5, 7));
				view.findViewById(R.id.bullet3_container).setVisibility(View.VISIBLE);

				TextView disclaimer = view.findViewById(R.id.disclaimer);
				mTipsBlockFormatter.format(disclaimer, t.subList(7, 8));

				// Hidden only after every slice succeeds; if the list is too short, the button
				// keeps the layout's visibility.
				view.findViewById(R.id.action).setVisibility(View.GONE);

			}
			catch (Exception e)
			{
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
