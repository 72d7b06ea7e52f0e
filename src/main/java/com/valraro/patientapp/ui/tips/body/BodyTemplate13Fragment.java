/*
 * Shows a tip page with three formatted text blocks, one image and an optional action button, all
 * built from the body passed in the fragment arguments. onCreateView binds the views, starts the
 * inherited media task to fill the image, then formats the blocks and sets up the button. The
 * button's type and URL go into inherited fields, and clicks go to this fragment as the listener.
 * Any exception during setup is logged, and the partly filled view is still returned.
 */
package com.valraro.patientapp.ui.tips.body;

import android.content.Intent;
import android.graphics.Typeface;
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

public class BodyTemplate13Fragment extends BodyBaseFragment {
    private static final String TAG = BodyTemplate13Fragment.class.getSimpleName();
    @BindView(R.id.block1)
    TextView mBlock1;
    @BindView(R.id.block2)
    TextView mBlock2;
    @BindView(R.id.block3)
    TextView mBlock3;
    @BindView(R.id.media)
    ImageView mMediaImage;
    @BindView(R.id.action)
    Button mActionButton;
    Typeface bold;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tips_body_template_13, container, false);

        ButterKnife.bind(this, view);

        // The fragment must be created with an arguments bundle. The body is read from the
        // Intent.EXTRA_TEXT key, and this line sits outside the try, so null arguments are not
        // caught here.
        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);

        if (mBody!=null) {
            try {
                // The media task starts before the blocks are formatted, so the image still loads
                // if a later formatting step throws.
                new GetMediaTask() {
                    @Override
                    protected void onPostExecute(List<TipsMedia> tipsMedias) {
                        super.onPostExecute(tipsMedias);
                        // image 1
                        if (!tipsMedias.isEmpty()) {
                            // Only the first media entry is used. With an empty list, the image
                            // keeps whatever the layout gives it.
                            updateImage(mMediaImage, tipsMedias.get(0).mUrl);
                        }
                    }
                }.execute();

                // The body needs at least three blocks. With only two, get(2) throws
                // IndexOutOfBoundsException, the catch logs it, and block 3 and the action button
                // stay as inflated.
                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);

                mTipsBlockFormatter.format(mBlock2, mBody.mTipsBlocks.get(1).mValue);

                mTipsBlockFormatter.format(mBlock3, mBody.mTipsBlocks.get(2).mValue);

                // A body with no action hides the button entirely. Otherwise the title, type and
                // URL are copied out, and clicks reach this fragment.
                if (mBody.mAction == null) {
                    mActionButton.setVisibility(View.GONE);
                } else {
                    mActionButton.setText(mBody.mAction.mTitle);
                    mActionType = mBody.mAction.mType;
                    mActionUrl = mBody.mAction.mUrl;
                    mActionButton.setOnClickListener(this);
                }

            } catch (Exception ex) {
                // The error is only logged. The caller still gets the view, with whatever setup
                // finished before the failure.
                Log.e(TAG, "Error creating view.", ex);
            }
        }


        return view;
    }
}
