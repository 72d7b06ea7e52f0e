package com.valraro.patientapp.ui.loading;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valraro.patientapp.R;

/**
 *
 * Fragment to load the Privacy Policy and terms of use
 */

public class LoadingPrivacyFragment extends Fragment {

    private OnPrivacyAcceptedListener mListener;
    private TextView newbullet1, newbullet2, newbullet3;

    /**
     * onCreateView
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loading_privacy_policy_and_terms_of_use, container, false);
        v.findViewById(R.id.inner_policy_container).setBackgroundColor(Color.WHITE);
        // Continue only advances to the ISI screen; nothing is saved until that screen is accepted
        // too.
        v.findViewById(R.id.privacy_continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPrivacyAccepted();
            }
        });
        //Add bullets to the policy items
        newbullet1 = v.findViewById(R.id.newbullet1);
        newbullet2 = v.findViewById(R.id.newbullet2);
        newbullet3 = v.findViewById(R.id.newbullet3);
        // The policy items get bullets but no underline.
        boolean underline = false;
        bulletSpan(newbullet1, underline);
        bulletSpan(newbullet2, underline);
        bulletSpan(newbullet3, underline);
        return v;
    }

    /**
     * onAttach {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails at attach.
        if (context instanceof OnPrivacyAcceptedListener) {
            mListener = (OnPrivacyAcceptedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPrivacyAcceptedListener");
        }
    }

    /**
     * onDetach
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    /**
     * Replaces the view's text with a bulleted copy. Only the plain string is copied, so any spans
     * already in the text are lost. The bullet gap is 16 pixels.
     */
    private void bulletSpan(TextView textview, boolean underline) {
        // Initialize a new SpannableString with a value
        SpannableString fontString = new SpannableString(textview.getText().toString());

        // Apply a BulletSpan to whole text
        fontString.setSpan(
                new BulletSpan(16),
                0,
                textview.getText().toString().length(),
                0);

        // Apply an UnderlineSpan to whole text if requested
        if (underline) {
            // Covers the same whole-text range as the bullet.
            fontString.setSpan(
                    new UnderlineSpan(),
                    0,
                    textview.getText().toString().length(),
                    0);

        }

        textview.setText(fontString);

    }

    /**
     * Notified when the user accepts the privacy policy and terms of use.
     */
    public interface OnPrivacyAcceptedListener {
        void onPrivacyAccepted();
    }
}
