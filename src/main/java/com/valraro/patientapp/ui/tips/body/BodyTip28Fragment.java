/*
 * Fills the tips_body_tip_28 layout from the first block's text list: an intro from entry 0, three
 * bullets whose containers are made visible, and a disclaimer from entry 9. Last, it updates the
 * action button through the inherited updateActionButton.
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

public class BodyTip28Fragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip28Fragment.class.getSimpleName();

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
				// Bullets take entries 2, 4, and 6 to 8 (subList(6, 9) holds three entries);
				// entries 1, 3 and 5 are skipped. The disclaimer's subList(9, 10) needs at least
				// ten entries.
				List<TipsText> t = mBody.mTipsBlocks.get(0).mValue;

				TextView block1 = view.findViewById(R.id.block1);
				mTipsBlockFormatter.format(block1, t.subList(0, 1));

				TextView bullet1_text = view.findViewById(R.id.bullet1_text);
				mTipsBlockFormatter.format(bullet1_text, t.subList(2, 3));
				view.findViewById(R.id.bullet1_container).setVisibility(View.VISIBLE);

				TextView bullet2_text = view.findViewById(R.id.bullet2_text);
				mTipsBlockFormatter.format(bullet2_text, t.subList(4, 5));
				view.findViewById(R.id.bullet2_container).setVisibility(View.VISIBLE);

				TextView bullet3_text = view.findViewById(R.id.bullet3_text);
				mTipsBlockFormatter.format(bullet3_text, t.subList(6, 9));
				view.findViewById(R.id.bullet3_container).setVisibility(View.VISIBLE);

				TextView disclaimer = view.findViewById(R.id.disclaimer);
				mTipsBlockFormatter.format(disclaimer, t.subList(9, 10));

				// Called last, so the action button is updated only when every slice above
				// succeeds; a short list leaves it as inflated.
				updateActionButton(view.findViewById(R.id.action));

			}
			catch (Exception e)
			{
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
