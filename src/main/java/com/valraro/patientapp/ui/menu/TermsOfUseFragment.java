/*
 * Shows the combined privacy-policy and terms-of-use page inside HomeActivity, clearing the title,
 * resetting the bottom-nav icons and passing View.GONE to setIsiVisibility. After ButterKnife
 * binds the eleven TextViews, the three newbullet views have their text replaced by a bulleted
 * copy.
 */
package com.valraro.patientapp.ui.menu;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.HomeActivity;

public class TermsOfUseFragment extends Fragment {


    @BindView(R.id.bullet1)
    TextView bullet1;
    @BindView(R.id.bullet2)
    TextView bullet2;
    @BindView(R.id.bullet3)
    TextView bullet3;
    @BindView(R.id.bullet4)
    TextView bullet4;
    @BindView(R.id.bullet5)
    TextView bullet5;
    @BindView(R.id.bullet6)
    TextView bullet6;
    @BindView(R.id.bullet7)
    TextView bullet7;
    @BindView(R.id.bullet8)
    TextView bullet8;

    @BindView(R.id.newbullet1)
    TextView newbullet1;
    @BindView(R.id.newbullet2)
    TextView newbullet2;
    @BindView(R.id.newbullet3)
    TextView newbullet3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.menu_privacy_policy_and_terms_of_use, container, false);
        ButterKnife.bind(this, v);
        HomeActivity homeAct = (HomeActivity) getActivity();
        homeAct.setTitle("");
        homeAct.resetAllBottomNavIcons();
        homeAct.setIsiVisibility(View.GONE);

        // All three calls pass false, so none of these bullets is underlined.
        bulletSpan(newbullet1,false);
        bulletSpan(newbullet2,false);
        bulletSpan(newbullet3,false);
        return v;
    }

    /**
     * Wraps the view's whole current text in one BulletSpan with a 16-pixel gap between bullet and
     * text, and adds an underline over the same range when isUnderlined is true; the text is read
     * back from the view, so it must already be set.
     */
    private void bulletSpan(TextView txtView, boolean isUnderlined) {
        SpannableString s1 = new SpannableString(txtView.getText().toString());
        s1.setSpan(new BulletSpan(8*2), 0, txtView.getText().toString().length(), 0);
        if (isUnderlined) {
            s1.setSpan(new UnderlineSpan(), 0, txtView.getText().toString().length(), 0);
        }
        txtView.setText(s1);

    }

}
