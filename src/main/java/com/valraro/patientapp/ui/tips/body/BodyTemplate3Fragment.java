/*
 * Shows a tip page with one formatted text block and a single image that also acts as the action
 * control. onCreateView loads the first media entry into that image, formats the block, and stores
 * the action's type and URL in inherited fields with this fragment as the click listener. No
 * action title is shown anywhere. Setup failures are logged, and the view is returned anyway.
 */
package com.valraro.patientapp.ui.tips.body;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.model.TipsBody;
import com.valraro.patientapp.model.TipsMedia;

import java.util.List;

public class BodyTemplate3Fragment extends BodyBaseFragment {
    private static final String TAG = BodyTemplate3Fragment.class.getSimpleName();
    @BindView(R.id.block1)
    TextView mBlock1;
    /**
     * This one ImageView serves both as the media image and as the clickable action.
     */
    @BindView(R.id.action)
    ImageView mAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tips_body_template_3, container, false);

        ButterKnife.bind(this, view);

        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);

        if (mBody!=null) {
            try {

                // get media task
                new GetMediaTask() {
                    @Override
                    protected void onPostExecute(List<TipsMedia> tipsMedias) {
                        super.onPostExecute(tipsMedias);
                        // image 1
                        if (!tipsMedias.isEmpty()) {
                            // The first media entry is drawn into the clickable action image. An
                            // empty list leaves that image as inflated.
                            updateImage(mAction, tipsMedias.get(0).mUrl);
                        }
                    }
                }.execute();

                // The body needs at least one block. An empty block list throws, the catch logs
                // it, and the image gets no click listener.
                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);

                // A null action throws here, so the image is still shown but does not respond to
                // clicks.
                mActionType = mBody.mAction.mType;
                mActionUrl = mBody.mAction.mUrl;
                mAction.setOnClickListener(this);
            } catch (Exception ex) {
                Log.e(TAG, "Error creating view", ex);
            }
        }
        return view;
    }


}
