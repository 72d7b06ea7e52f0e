/*
 * Builds the view for a body tip from the TipsBody passed in the arguments. It starts a media task
 * whose first result becomes the image, fills one text view from the first tips block and three
 * more from slices of the second, then sets up the action button. Any failure while filling is
 * logged, and the partly filled view is still returned.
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

public class BodyTip43bFragment extends BodyBaseFragment {
    private static final String TAG = BodyTip43bFragment.class.getSimpleName();

    @BindView(R.id.media) ImageView mMedia1;
    @BindView(R.id.action) Button mActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tips_body_tip_43, container, false);
        ButterKnife.bind(this, view);

        // A missing body skips all filling, so the layout keeps its own defaults.
        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);

        if (mBody != null) {
            try {
                // The image is set once the task posts its result; an empty media list leaves it
                // as it is.
                new GetMediaTask() {
                    protected void onPostExecute(List<TipsMedia> mediaList) {
                        super.onPostExecute(mediaList);
                        if (!mediaList.isEmpty()) {
                            updateImage(mMedia1, mediaList.get(0).mUrl);
                        }
                    }
                }.execute();

                List<TipsBlock> tipsBlocks = mBody.mTipsBlocks;

                List<TipsText> tipsBlock1 = tipsBlocks.get(0).mValue;
                TextView textView1 = view.findViewById(R.id.block1);
                mTipsBlockFormatter.format(textView1, tipsBlock1);

                List<TipsText> tipsBlock2 = tipsBlocks.get(1).mValue;
                TextView bullet1Text = view.findViewById(R.id.bullet1_text);
                // The slices pick entries of the second block by index. With six entries, the
                // first bullet gets entries 1 and 2, the second bullet gets entry 4 and block2
                // gets entry 5, while entries 0 and 3 are not shown. Fewer than six entries throw
                // IndexOutOfBoundsException, which the catch logs, so the later views and the
                // action button stay unset even though the media task has already started.
                mTipsBlockFormatter.format(bullet1Text, tipsBlock2.subList(1, 3));
                TextView bullet2Text = view.findViewById(R.id.bullet2_text);
                mTipsBlockFormatter.format(bullet2Text, tipsBlock2.subList(4, 5));
                TextView textView2 = view.findViewById(R.id.block2);
                mTipsBlockFormatter.format(textView2, tipsBlock2.subList(5, 6));

                updateActionButton(mActionButton);
            } catch (Exception e) {
                Log.e(TAG, "Error creating view", e);
            }
        }

        return view;
    }
}
