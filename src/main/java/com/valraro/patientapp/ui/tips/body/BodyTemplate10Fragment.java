/*
 * Tip body with two text blocks, one image and an action button, built from the body passed in the
 * arguments. Views are bound and the text and button are filled at once. The image is set later,
 * when the background media query returns its first row. Any failure while filling is logged and
 * the view is still returned.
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
import com.valraro.patientapp.model.TipsMedia;

import java.util.List;

public class BodyTemplate10Fragment extends BodyBaseFragment {

    private static final String TAG = BodyTemplate10Fragment.class.getSimpleName();

    @BindView(R.id.block1) TextView mBlock1;
    @BindView(R.id.block2) TextView mBlock2;
    @BindView(R.id.action) Button mActionButton;
    @BindView(R.id.media) ImageView mMedia1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tips_body_template_10, container, false);
        ButterKnife.bind(this, rootView);
        // The body arrives as a parcelable under Intent.EXTRA_TEXT; with none, the layout is shown
        // unfilled and no media query starts.
        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
        if (mBody != null) {
            try {
                // Get media
                new GetMediaTask() {
                    @Override
                    protected void onPostExecute(List<TipsMedia> tipsMedia) {
                        super.onPostExecute(tipsMedia);
                        // Only the first entry is used; a body with no media leaves the image as
                        // it is.
                        if (!tipsMedia.isEmpty()) {
                            updateImage(mMedia1, tipsMedia.get(0).mUrl);
                        }
                    }
                }.execute();
                // Update text blocks
                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);
                // The body needs at least two text blocks; with fewer, this throws into the catch
                // below and the button setup is skipped.
                mTipsBlockFormatter.format(mBlock2, mBody.mTipsBlocks.get(1).mValue);
                // Update action button
                mActionButton.setText(mBody.mAction.mTitle);
                // An action is required here. With none, the setText above throws, and the button
                // is left with no listener.
                mActionType = mBody.mAction.mType;
                mActionUrl = mBody.mAction.mUrl;
                mActionButton.setOnClickListener(this);
            } catch (Exception e) {
                Log.e(TAG, "Error creating view.", e);
            }
        }
        return rootView;
    }
}
