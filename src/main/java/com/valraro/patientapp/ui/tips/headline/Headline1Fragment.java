/*
 * Shows a headline tip's title and, when present, a title note, both taken from the TipsHeadline
 * in the arguments. It then registers the title for the base class's flip click handling, and
 * starts header and media loading once the view exists.
 */
package com.valraro.patientapp.ui.tips.headline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.model.TipsText;

public class Headline1Fragment extends HeadlineBaseFragment {
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.title_note) TextView mTitleNote;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tips_fragment_headline_1, container, false);
        ButterKnife.bind(this, view);

        mHeadline = getArguments().getParcelable(Intent.EXTRA_TEXT);

        setTitleText(mTitle, R.color.border);
        // The note is the second entry of the first text list and is shown only when its type is
        // title-note; otherwise the note view keeps its layout text.
        if(mHeadline.mTextList.get(0).mValue.size() > 1) {
            TipsText titleNote = mHeadline.mTextList.get(0).mValue.get(1);
            if (titleNote.mType.equals("title-note")) {
                mTitleNote.setText(titleNote.mText);
            }
        }

        registerFlipClickListener(mTitle);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateHeader();
        new MediaTask().execute();

    }
}
