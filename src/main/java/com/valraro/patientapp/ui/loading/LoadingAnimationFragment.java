/*
 * Plays the launch logo animation and tells the host activity when it finishes. onAttach takes the
 * host as the completion listener, and onCreateView binds the three logo views and starts the
 * animation at once. onAnimationEnd calls back only while the fragment is still attached, since
 * onDetach clears the listener.
 */
package com.valraro.patientapp.ui.loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valraro.patientapp.R;

/**
 * The fragment containing the loading animation.
 */
public class LoadingAnimationFragment extends Fragment implements Animator.AnimatorListener {

    /**
     * All three animations share these timings, so the completion callback arrives about 2000 ms
     * after the view is created: a 500 ms delay plus a 1500 ms run.
     */
    private static final long ANIMATION_DURATION = 1500L;
    private static final long ANIMATION_START_DELAY = 500L;

    private OnLoadingAnimationCompletedListener mListener;

    /**
     * The valraro logo.
     */
    private View mValraroLogo;
    /**
     * The gotezla logo.
     */
    private View mGotezla;
    /**
     * The valraro text.
     */
    private View mValraroText;
    /**
     * onAttach
     *
     * @param context context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casts the hosting activity; a host that does not implement the listener fails here
            // with a clearer message.
            mListener = (OnLoadingAnimationCompletedListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement OnLoadingAnimationCompletedListener");
        }
    }

    /**
     * onDetach
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so an animation that ends after detaching does not call into the old activity.
        mListener = null;
    }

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

        View view = inflater.inflate(R.layout.loading_animation, container, false);

        mValraroLogo = view.findViewById(R.id.valraro_logo);
        mGotezla = view.findViewById(R.id.gotezla_logo);
        mValraroText = view.findViewById(R.id.valraro_text);

        // Started every time the view is created, so a recreated view replays the animation and
        // fires the callback again.
        startAnimation();

        return view;
    }

    /**
     * Animate the logos and notify the listener on animation complete.
     */
    private void startAnimation() {

        // Each animator runs from the view's current value to the given one. Example: on a 1080 px
        // wide screen the logo slides 1080 px right of its start position while the text fades out
        // and the other logo fades in.
        ObjectAnimator transformValraroLogo = ObjectAnimator.ofFloat(mValraroLogo, "translationX", getScreenWidth());
        ObjectAnimator transformValraroText = ObjectAnimator.ofFloat(mValraroText, "alpha", 0f);
        ObjectAnimator transformGotezla = ObjectAnimator.ofFloat(mGotezla, "alpha", 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(this);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setStartDelay(ANIMATION_START_DELAY);
        // play().with() runs all three together rather than in sequence.
        animatorSet.play(transformValraroText).with(transformGotezla).with(transformValraroLogo);
        animatorSet.start();
    }

    /**
     * Return the current screen width.
     *
     * @return float
     */
    private float getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Needs the fragment attached, which holds here because this is only called from
        // onCreateView.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * onAnimationEnd
     *
     * @param animation animation
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (mListener != null) {
            // Android also calls onAnimationEnd after a cancel, so the host is notified in that
            // case too.
            mListener.onLoadingAnimationCompleted();
        }
    }

    /**
     * onAnimationCancel
     *
     * @param animation animation
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    /**
     * onAnimationRepeat
     *
     * @param animation animation
     */
    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * onAnimationStart
     *
     * @param animation animation
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * The OnLoadingAnimationCompletedListener interface.
     */
    public interface OnLoadingAnimationCompletedListener {
        void onLoadingAnimationCompleted();
    }
}
