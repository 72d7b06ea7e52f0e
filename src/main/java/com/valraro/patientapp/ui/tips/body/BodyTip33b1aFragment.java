/*
 * Fills the tips_body_tip_33b1a layout from the first block's text list after running
 * removeDotCharactersFromBlock on it. The list yields an intro, three bullets with visible
 * containers, and a disclaimer built from every entry after the third bullet.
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

/**
 * Uses contiguous ranges: intro 0 to 1, bullets 2 to 3, 4 to 5 and 6 to 10, then the disclaimer
 * from 11 on. At least 11 entries are needed.
 */
public class BodyTip33b1aFragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip33b1aFragment.class.getSimpleName();


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.tips_body_tip_33b1a,
				container,
				false);

		ButterKnife.bind(this, view);

		mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);

		// A null body also skips the dot removal, so the layout is returned as inflated.
		if (mBody != null)
		{
			try
			{
				List<TipsText> t = mBody.mTipsBlocks.get(0).mValue;

				// Runs on the whole list before any slicing. Because subList returns views of the
				// list, every slice below reflects the list as this call leaves it.
				mTipsBlockFormatter.removeDotCharactersFromBlock(t);

				TextView block1 = view.findViewById(R.id.block1);
				mTipsBlockFormatter.format(block1, t.subList(0, 2));

				TextView bullet1_text = view.findViewById(R.id.bullet1_text);
				mTipsBlockFormatter.format(bullet1_text, t.subList(2, 4));
				view.findViewById(R.id.bullet1_container).setVisibility(View.VISIBLE);

				TextView bullet2_text = view.findViewById(R.id.bullet2_text);
				mTipsBlockFormatter.format(bullet2_text, t.subList(4, 6));
				view.findViewById(R.id.bullet2_container).setVisibility(View.VISIBLE);

				TextView bullet3_text = view.findViewById(R.id.bullet3_text);
				// subList(6, 11) holds five entries, 6 through 10, the widest range here.
				mTipsBlockFormatter.format(bullet3_text, t.subList(6, 11));
				view.findViewById(R.id.bullet3_container).setVisibility(View.VISIBLE);

				// With exactly eleven entries, subList(11, 11) is empty, so the disclaimer is
				// formatted from an empty list.
				TextView disclaimer = view.findViewById(R.id.disclaimer);
				// The entries after the third bullet make up the disclaimer.
				mTipsBlockFormatter.format(disclaimer, t.subList(11, t.size()));

			}
			catch (Exception e)
			{
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
