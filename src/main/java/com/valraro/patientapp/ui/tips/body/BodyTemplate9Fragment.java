/*
 * Shows a tip body with two formatted text blocks, an image and an action button. onCreateView
 * reads the TipsBody under Intent.EXTRA_TEXT from the arguments and starts a GetMediaTask for the
 * image. It then formats blocks 0 and 1 and calls updateActionButton from the base class.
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
import com.valraro.patientapp.model.TipsBody;
import com.valraro.patientapp.model.TipsMedia;

import java.util.List;

public class BodyTemplate9Fragment extends BodyBaseFragment {
    private static final String TAG = BodyTemplate9Fragment.class.getSimpleName();

    @BindView(R.id.block1) TextView mBlock1;
    @BindView(R.id.block2) TextView mBlock2;
    @BindView(R.id.media) ImageView mMedia1;
    @BindView(R.id.action) Button mActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tips_body_template_9, container, false);
        ButterKnife.bind(this, view);

        // The arguments must be set, since getArguments() is used outside the try; a null body
        // starts no task and fills nothing.
        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
        if (mBody != null) {
            try {
                // The image is set when the task finishes; an empty media list leaves it as it
                // is.
                new GetMediaTask() {
                    @Override
                    protected void onPostExecute(List<TipsMedia> tipsMedias) {
                        super.onPostExecute(tipsMedias);

                        // This callback runs after onCreateView has returned, outside its try
                        // block.
                        if (!tipsMedias.isEmpty()) {
                            updateImage(mMedia1, tipsMedias.get(0).mUrl);
                        }
                    }
                }.execute();

                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);
                // With a single block, get(1) throws after block 1 is filled; block 2 and the
                // button stay as inflated, the image can still load, and the error is only logged.
                mTipsBlockFormatter.format(mBlock2, mBody.mTipsBlocks.get(1).mValue);

                updateActionButton(mActionButton);
            } catch (Exception e) {
                Log.e(TAG, "Error creating view.", e);
            }
        }

        return view;
    }
}
