/*
 * Shows a tip page with two formatted text blocks, one image and an action button, built from the
 * body in the fragment arguments. onCreateView starts the inherited media task to fill the image,
 * formats both blocks, then copies the action's title, type and URL into the button and the
 * inherited fields, with clicks going to this fragment. Failures inside setup are logged, and the
 * view is returned anyway.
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

public class BodyTemplate2Fragment extends BodyBaseFragment {
    private static final String TAG = BodyTemplate1Fragment.class.getSimpleName();
    @BindView(R.id.block1)
    TextView mBlock1;
    @BindView(R.id.block2)
    TextView mBlock2;
    @BindView(R.id.action)
    Button mActionButton;
    @BindView(R.id.media)
    ImageView mMediaImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView runs first, but its returned view is not used.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tips_body_template_2, container, false);

        ButterKnife.bind(this, view);

        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);

        if (mBody != null) {
            try {

                // get media task
                new GetMediaTask() {
                    @Override
                    protected void onPostExecute(List<TipsMedia> tipsMedias) {
                        super.onPostExecute(tipsMedias);
                        // image 1
                        if (!tipsMedias.isEmpty()) {
                            // Only the first media entry is used. An empty list leaves the
                            // layout's image in place.
                            updateImage(mMediaImage, tipsMedias.get(0).mUrl);
                        }
                    }
                }.execute();

                // The body needs at least two blocks. With one block, get(1) throws, the catch
                // logs it, and the second block and the button stay as inflated.
                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);

                mTipsBlockFormatter.format(mBlock2, mBody.mTipsBlocks.get(1).mValue);

                // A null action throws here, so the button keeps its layout text and gets no
                // listener.
                mActionButton.setText(mBody.mAction.mTitle);
                mActionType = mBody.mAction.mType;
                mActionUrl = mBody.mAction.mUrl;
                mActionButton.setOnClickListener(this);
            } catch (Exception ex) {
                Log.e(TAG, "Error creating view", ex);
            }
        }
        return view;
    }
}
