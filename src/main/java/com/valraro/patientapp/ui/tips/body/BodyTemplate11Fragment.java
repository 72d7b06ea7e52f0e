/*
 * Tip body with one text block, an action button and two or three images; the IMAGES_B_TEMPLATE
 * argument chooses the layout. The B layout adds a third image view, found by id directly. Text is
 * filled right away, and updateActionButton hides the button when the body has no action. Images
 * are set once the media query returns, and only if there is a row for every image in the chosen
 * layout.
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
import com.valraro.patientapp.ui.tips.TipsContainerFragment;

import java.util.List;

public class BodyTemplate11Fragment extends BodyBaseFragment {

    private static final String TAG = BodyTemplate11Fragment.class.getSimpleName();

    @BindView(R.id.block1) TextView mBlock1;
    @BindView(R.id.action) Button mActionButton;
    @BindView(R.id.media) ImageView mMedia1;
    @BindView(R.id.media2) ImageView mMedia2;
    /**
     * Set only for the B layout; it stays null otherwise.
     */
    private ImageView mMedia3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        boolean templateB = getArguments().getBoolean(TipsContainerFragment.IMAGES_B_TEMPLATE, false);

        if(!templateB) {
            rootView = inflater.inflate(R.layout.tips_body_template_11, container, false);
        }else{
            rootView = inflater.inflate(R.layout.tips_body_template_11b, container, false);
            // Looked up before ButterKnife.bind; both layouts must still contain every bound id,
            // since each one is required.
            mMedia3 = rootView.findViewById(R.id.media3);
        }

        ButterKnife.bind(this, rootView);
        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);
        if (mBody != null) {
            try {
                if(!templateB) {
                    // Get media
                    new GetMediaTask() {
                        @Override
                        protected void onPostExecute(List<TipsMedia> tipsMedia) {
                            super.onPostExecute(tipsMedia);
                            // Both images need rows: with exactly one row, neither image is
                            // changed.
                            if (tipsMedia.size() > 1) {
                                updateImage(mMedia1, tipsMedia.get(0).mUrl);
                                updateImage(mMedia2, tipsMedia.get(1).mUrl);
                            }
                        }
                    }.execute();
                }else{
                    // Get media
                    new GetMediaTask() {
                        @Override
                        protected void onPostExecute(List<TipsMedia> tipsMedia) {
                            super.onPostExecute(tipsMedia);
                            // Each listed image needs a media row; with fewer rows the images
                            // are left as they are.
                            if (tipsMedia.size() > 2) {
                                updateImage(mMedia1, tipsMedia.get(0).mUrl);
                                updateImage(mMedia2, tipsMedia.get(1).mUrl);
                                updateImage(mMedia3, tipsMedia.get(2).mUrl);
                            }
                        }
                    }.execute();
                }
                // Update text block
                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);
                // Update action button
                updateActionButton(mActionButton);
            } catch (Exception e) {
                // Logs failures such as a body with no text blocks; the view is returned either
                // way.
                Log.e(TAG, "Error creating view.", e);
            }
        }
        return rootView;
    }
}
