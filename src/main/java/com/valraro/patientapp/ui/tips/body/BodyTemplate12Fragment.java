/*
 * Tip body with one text block, one image and an action button, read from the body in the
 * arguments. The text block and button are filled during onCreateView. The image waits for the
 * background media query and uses its first row. Errors during filling are logged and the view is
 * still returned.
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

public class BodyTemplate12Fragment extends BodyBaseFragment {

    private static final String TAG = BodyTemplate12Fragment.class.getSimpleName();

    @BindView(R.id.block1) TextView mBlock1;
    @BindView(R.id.action) Button mActionButton;
    @BindView(R.id.media) ImageView mMedia1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tips_body_template_12, container, false);
        ButterKnife.bind(this, rootView);
        // With no body in the arguments, the layout stays unfilled and no media query starts.
        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
        if (mBody != null) {
            try {
                // Get media
                new GetMediaTask() {
                    @Override
                    protected void onPostExecute(List<TipsMedia> tipsMedia) {
                        super.onPostExecute(tipsMedia);
                        // A body with no media rows leaves the image as it is.
                        if (!tipsMedia.isEmpty()) {
                            updateImage(mMedia1, tipsMedia.get(0).mUrl);
                        }
                    }
                }.execute();
                // Update text block
                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);
                // Update action button
                mActionButton.setText(mBody.mAction.mTitle);
                // The body must carry an action. Without one, the setText above throws and the
                // catch logs it, so the button has no listener.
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
