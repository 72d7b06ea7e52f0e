/*
 * Shows a tip body with two formatted text blocks, an image and an optional action button.
 * onCreateView reads the TipsBody from the arguments under Intent.EXTRA_TEXT and starts a
 * GetMediaTask whose callback puts the first media URL into the image view. It then formats blocks
 * 0 and 1 and sets up the button inline rather than through updateActionButton.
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

public class BodyTemplate5Fragment extends BodyBaseFragment {
    private static final String TAG = BodyTemplate5Fragment.class.getSimpleName();

    @BindView(R.id.block1) TextView mBlock1;
    @BindView(R.id.block2) TextView mBlock2;
    @BindView(R.id.media) ImageView mMediaImage;
    @BindView(R.id.action) Button mActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container ,savedInstanceState);

        View view = inflater.inflate(R.layout.tips_body_template_5, container, false);
        ButterKnife.bind(this, view);

        // getArguments() is used outside the try, so the arguments must be set; a null body starts
        // no task and leaves the layout as inflated.
        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
        if (mBody != null) {
            try {
                // The image arrives later in onPostExecute, so the text below is filled before it.
                // An empty media list leaves the image as it is.
                new GetMediaTask(){
                    @Override
                    protected void onPostExecute(List<TipsMedia> tipsMedias) {
                        super.onPostExecute(tipsMedias);

                        // This callback runs after onCreateView has returned, so the surrounding
                        // try does not cover it.
                        if (!tipsMedias.isEmpty()) {
                            updateImage(mMediaImage, tipsMedias.get(0).mUrl);
                        }
                    }
                }.execute();

                // The task has already started, so if indexing throws here, for example with only
                // one block, the image can still load while block 2 and the button stay as
                // inflated.
                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);
                mTipsBlockFormatter.format(mBlock2, mBody.mTipsBlocks.get(1).mValue);

                if (mBody.mAction == null) {
                    mActionButton.setVisibility(View.GONE);
                } else {
                    mActionButton.setText(mBody.mAction.mTitle);
                    // The action's type and URL are stored in base-class fields before the
                    // fragment itself is attached as the click listener.
                    mActionType = mBody.mAction.mType;
                    mActionUrl = mBody.mAction.mUrl;
                    mActionButton.setOnClickListener(this);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error creating view", e);
            }
        }

        return view;
    }
}
