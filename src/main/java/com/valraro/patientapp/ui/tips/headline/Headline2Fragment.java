/*
 * Renders a headline tip with a title, a quote image and an optional sub-text, colored by the
 * dark-style flag in the arguments. The color resource chosen there goes to the title, while its
 * resolved value colors the tip id and the sub-text. Header and media loading start only after the
 * view exists.
 */
package com.valraro.patientapp.ui.tips.headline;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.tips.TipsContainerFragment;

import java.util.Locale;

public class Headline2Fragment extends HeadlineBaseFragment {
    private static final String TAG = Headline2Fragment.class.getSimpleName();

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.quote_image) ImageView mQuoteImage;
    @BindView(R.id.sub_text) TextView mSubText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tips_fragment_headline_2, container, false);
        ButterKnife.bind(this, view);

        mHeadline = getArguments().getParcelable(Intent.EXTRA_TEXT);

        // Any exception while rendering is logged, and the view is returned with whatever was set
        // before the failure.
        try {
            int textColor = getTextColor();
            int color = ContextCompat.getColor(getActivity(), textColor);
            mTipIdSymbol.setTextColor(color);
            mTipIdText.setTextColor(color);

            setTitleText(mTitle, textColor);

            registerFlipClickListener(mTitle);

            updateQuoteImage();

            updateSubText(color);
        } catch(Exception e) {
            Log.e(TAG, "error rendering tip", e);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateHeader();

        new MediaTask().execute();
    }

    /**
     * Stores the flag in mDarkStyle for the base class and returns a color resource id, not a
     * color value; a missing flag gives white.
     */
    private int getTextColor() {
        mDarkStyle = getArguments().getBoolean(TipsContainerFragment.DARK_STYLE, false);
        return mDarkStyle ? R.color.border : android.R.color.white;
    }

    private void updateQuoteImage() {
        String url = mHeadline.mMediaList.get(1).mUrl;
        url = new HeadLineOverWrite().getQuoteImageName(url);
        // The quote image comes from media index 1 and is lowercased with Locale.US so the result
        // does not depend on the device locale. For example, Tip22FrontB maps to tip22bfront, and
        // an unmapped Tip9Front becomes tip9front.
        String imageName = url.toLowerCase(Locale.US);

        mQuoteImage.setImageDrawable(getDrawable(imageName));
    }

    private void updateSubText(int color) {
        // Exactly three text lists show the first entry of the third list; any other count removes
        // the view from the layout.
        if(mHeadline.mTextList.size() == 3) {
            String subTextTitle = mHeadline.mTextList.get(2).mValue.get(0).mText;
            mSubText.setText(subTextTitle);
            mSubText.setTextColor(color);
            mSubText.setVisibility(TextView.VISIBLE);
        } else {
            mSubText.setVisibility(TextView.GONE);
        }
    }
}
