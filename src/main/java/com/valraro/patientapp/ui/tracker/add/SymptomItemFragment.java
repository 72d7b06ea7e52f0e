/*
 * One rating row that lets the user pick one of five symptom states with buttons and reports its
 * state as an int code. onCreate takes the host activity as its selection listener, onCreateView
 * binds the buttons and loads a fade-in animation, and each click fades every button, highlights
 * the chosen one, stores its code and notifies the listener. Hosts read the code with getCondition
 * and restore it with setCondition; setCondition changes the colours without notifying the
 * listener. EMPTY, or any code outside 1 to 5, shows all buttons in their bright colours.
 */
package com.valraro.patientapp.ui.tracker.add;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;

public class SymptomItemFragment extends Fragment implements View.OnClickListener{

    @BindView(R.id.improved) Button mImprovedBtn;
    @BindView(R.id.good) Button mGoodBtn;
    @BindView(R.id.no_change) Button mNoChangeBtn;
    @BindView(R.id.bad) Button mBadBtn;
    @BindView(R.id.worse) Button mWorseBtn;
    @BindView(R.id.symptom_container) View mSymptomContainer;

    /**
     * Stored condition codes; the hosting activities save these values directly into the database,
     * so changing them changes the stored meaning.
     */
    public static final int EMPTY = 0;
    public static final int IMPROVED = 1;
    public static final int GOOD = 2;
    public static final int NO_CHANGE = 3;
    public static final int BAD = 4;
    public static final int WORSE = 5;

    /**
     * Defaults to EMPTY (0) until a click or setCondition changes it.
     */
    private int mCondition;

    private Animation mAnimation;
    /**
     * Set from the host activity in onCreate; each button click calls it with true.
     */
    ConditionSelectionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tracker_fragment_symptom, container, false);
        ButterKnife.bind(this, v);

        mImprovedBtn.setOnClickListener(this);
        mGoodBtn.setOnClickListener(this);
        mNoChangeBtn.setOnClickListener(this);
        mBadBtn.setOnClickListener(this);
        mWorseBtn.setOnClickListener(this);

        // One animation instance is shared by every restart on the container in this fragment.
        mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement ConditionSelectionListener, or this cast throws
        // ClassCastException.
        mListener = (ConditionSelectionListener) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.symptom_container).startAnimation(mAnimation);
    }

    @Override
    public void onClick(View v) {
        // Every button is reset to its faded colour first, so only the clicked button stays
        // highlighted.
        fadeColors();
        switch(v.getId()) {
            case R.id.improved:
                mImprovedBtn.setBackgroundResource(R.drawable.tracker_improved_selected);
                mCondition = IMPROVED;
                mListener.onOptionSelected(true);
                break;
            case R.id.good:
                mGoodBtn.setBackgroundResource(R.drawable.tracker_good_selected);
                mCondition = GOOD;
                mListener.onOptionSelected(true);
                break;
            case R.id.no_change:
                mNoChangeBtn.setBackgroundResource(R.drawable.tracker_no_change_selected);
                mCondition = NO_CHANGE;
                mListener.onOptionSelected(true);
                break;
            case R.id.bad:
                mBadBtn.setBackgroundResource(R.drawable.tracker_bad_selected);
                mCondition = BAD;
                mListener.onOptionSelected(true);
                break;
            case R.id.worse:
                mWorseBtn.setBackgroundResource(R.drawable.tracker_worse_selected);
                mCondition = WORSE;
                mListener.onOptionSelected(true);
        }
    }

    private void fadeColors() {
        mImprovedBtn.setBackgroundResource(R.color.tracker_improved_faded);
        mGoodBtn.setBackgroundResource(R.color.tracker_good_faded);
        mNoChangeBtn.setBackgroundResource(R.color.tracker_no_changes_faded);
        mBadBtn.setBackgroundResource(R.color.tracker_bad_faded);
        mWorseBtn.setBackgroundResource(R.color.tracker_worse_faded);

        mSymptomContainer.startAnimation(mAnimation);
    }

    private void setBrightColors() {
        mImprovedBtn.setBackgroundResource(R.color.tracker_improved);
        mGoodBtn.setBackgroundResource(R.color.tracker_good);
        mNoChangeBtn.setBackgroundResource(R.color.tracker_no_changes);
        mBadBtn.setBackgroundResource(R.color.tracker_bad);
        mWorseBtn.setBackgroundResource(R.color.tracker_worse);

        mSymptomContainer.startAnimation(mAnimation);
    }

    public int getCondition() {
        return mCondition;
    }

    /**
     * Uses the bound buttons, so it must be called after onCreateView; unlike a click, it does not
     * notify the listener.
     */
    public void setCondition(int condition) {
        mCondition = condition;
        // Fades every button before highlighting the selected one, the same way a click does.
        fadeColors();
        switch (mCondition) {
            case IMPROVED:
                mImprovedBtn.setBackgroundResource(R.drawable.tracker_improved_selected);
                break;
            case GOOD:
                mGoodBtn.setBackgroundResource(R.drawable.tracker_good_selected);
                break;
            case NO_CHANGE:
                mNoChangeBtn.setBackgroundResource(R.drawable.tracker_no_change_selected);
                break;
            case BAD:
                mBadBtn.setBackgroundResource(R.drawable.tracker_bad_selected);
                break;
            case WORSE:
                mWorseBtn.setBackgroundResource(R.drawable.tracker_worse_selected);
                break;
            // Reached for EMPTY or any unknown code: the buttons return to bright colours over the
            // fade, and the animation runs a second time.
            default:
                setBrightColors();
        }
    }

    /**
     * Implemented by the hosting activity, which receives true each time the user picks an option.
     */
    public interface ConditionSelectionListener {
        void onOptionSelected(boolean selected);
    }

}
