/*
 * Fills the tips_body_tip_43 layout from two blocks of the body and loads an image. A GetMediaTask
 * starts first, then the first block's whole text list goes to block1, two bullets come from the
 * second block, block2 is hidden, and the action button is updated.
 */
package com.valraro.patientapp.ui.tips.body;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.model.TipsBlock;
import com.valraro.patientapp.model.TipsBody;
import com.valraro.patientapp.model.TipsMedia;
import com.valraro.patientapp.model.TipsText;

import java.util.List;

public class BodyTip43aFragment extends BodyBaseFragment
{
	private static final String TAG = BodyTip43aFragment.class.getSimpleName();

	/**
	 * Both fields are bound by ButterKnife.bind after inflation, so they are null before that
	 * call. mMedia1 is read later in the task callback, not during this method.
	 */
	@BindView(R.id.action)	           Button mActionButton;
	@BindView(R.id.media)	               ImageView mMedia1;


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.tips_body_tip_43,
				container,
				false);

		ButterKnife.bind(this, view);

		mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);

		if (mBody != null)
		{
			try
			{
				// The image is set in onPostExecute, after the text is filled, from the first media
				// item if there is one. This assumes a view that is still bound.
				new GetMediaTask()
				{
					@Override
					protected void onPostExecute(List<TipsMedia> modelMedias)
					{
						super.onPostExecute(modelMedias);
						if (!modelMedias.isEmpty())
						{
							updateImage(mMedia1, modelMedias.get(0).mUrl);
						}
					}
				}
						.execute();


				List<TipsBlock> blocks = mBody.mTipsBlocks;

				List<TipsText> t = blocks.get(0).mValue;
				TextView text = view.findViewById(R.id.block1);
				mTipsBlockFormatter.format(text, t);

				// From the second block, bullet 1 gets entries 1 to 3 and bullet 2 gets entry 5;
				// entries 0 and 4 are skipped. That block needs at least six entries, and the body
				// needs at least two blocks.
				t = blocks.get(1).mValue;
				TextView bullet1 = view.findViewById(R.id.bullet1_text);
				mTipsBlockFormatter.format(bullet1, t.subList(1,4));

				TextView bullet2 = view.findViewById(R.id.bullet2_text);
				mTipsBlockFormatter.format(bullet2, t.subList(5,6));

				text = view.findViewById(R.id.block2);
				text.setVisibility(View.GONE);

				updateActionButton(mActionButton);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Error creating view", e);
			}
		}

		return view;
	}
}
