/*
 * Shows a tip page with three formatted text blocks, two images and an action button, all taken
 * from the body in the fragment arguments. onCreateView starts the inherited media task, which
 * fills the first and second images from the first two media entries. It then formats the blocks
 * and copies the action's title, type and URL into the button and the inherited fields. Setup
 * errors are logged, and the view is returned anyway.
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

public class BodyTemplate1Fragment extends BodyBaseFragment {
    private static final String TAG = BodyTemplate1Fragment.class.getSimpleName();
    @BindView(R.id.block1)
    TextView mBlock1;
    @BindView(R.id.block2)
    TextView mBlock2;
    @BindView(R.id.block3)
    TextView mBlock3;
    @BindView(R.id.media)
    ImageView mMedia1;
    @BindView(R.id.media2)
    ImageView mMedia2;
    @BindView(R.id.action)
    Button mActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView runs first, but its return value is not used. The view inflated
        // below is the one returned.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tips_body_template_1, container, false);

        ButterKnife.bind(this, view);

        // Requires an arguments bundle, because this read sits outside the try.
        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);

        if (mBody != null) {
            try {
                // An image without a media entry is left as it is.
                new GetMediaTask() {
                    @Override
                    protected void onPostExecute(List<TipsMedia> tipsMedias) {
                        super.onPostExecute(tipsMedias);
                        // image 1
                        if (!tipsMedias.isEmpty()) {
                            updateImage(mMedia1, tipsMedias.get(0).mUrl);
                        }

                        // image 2
                        if (tipsMedias.size() > 1) {
                            // The images are filled by position. A list with one entry updates
                            // only mMedia1, and a list with three updates both images and ignores
                            // the third entry.
                            updateImage(mMedia2, tipsMedias.get(1).mUrl);
                        }
                    }
                }.execute();

                // The body needs at least three blocks. Fewer throws IndexOutOfBoundsException,
                // which the catch logs, and the remaining blocks and the button stay as inflated.
                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);

                mTipsBlockFormatter.format(mBlock2, mBody.mTipsBlocks.get(1).mValue);

                mTipsBlockFormatter.format(mBlock3, mBody.mTipsBlocks.get(2).mValue);

                // The body must carry an action. A null action throws here, and the button keeps
                // its layout text with no click listener.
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
