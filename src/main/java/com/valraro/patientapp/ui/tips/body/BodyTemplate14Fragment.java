/*
 * Shows a tip page that asks when the user started and which of three options they are currently
 * taking, then stores the answers in preferences. onCreateView fills two text blocks, loads the
 * first media image, and routes the three option containers and the action button to onClick.
 * onViewCreated wraps the calendar in a CustomCalendar, with this fragment as the date listener,
 * and onDateSelected forwards each pick to it. onClick records the chosen option and updates the
 * check marks. On the action button, if both a date and an option are set, it saves them and asks
 * HomeActivity to open the tips.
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
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.model.TipsBody;
import com.valraro.patientapp.model.TipsMedia;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.util.CustomCalendar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.List;

public class BodyTemplate14Fragment extends BodyBaseFragment implements OnDateSelectedListener {
    private static final String TAG = BodyTemplate14Fragment.class.getSimpleName();
    @BindView(R.id.block1)
    TextView mBlock1;
    @BindView(R.id.block2)
    TextView mBlock2;
    @BindView(R.id.media)
    ImageView mMedia1;
    @BindView(R.id.calendarView)
    MaterialCalendarView mCalendarView;
    @BindView(R.id.currentlyTakingContainer1)
    View mCurrentlyTakingContainer1;
    @BindView(R.id.currentlyTakingContainer2)
    View mCurrentlyTakingContainer2;
    @BindView(R.id.currentlyTakingContainer3)
    View mCurrentlyTakingContainer3;
    @BindView(R.id.check1)
    ImageView mCheck1;
    @BindView(R.id.check2)
    ImageView mCheck2;
    @BindView(R.id.check3)
    ImageView mCheck3;
    // 1 - 2 - 3
    private int mCurrentlyTaking;

    /**
     * Created in onViewCreated, which runs after onCreateView, and holds the currently selected
     * date.
     */
    private CustomCalendar mCustomCalendar;

    /**
     * Created only when a body is present. The action listener is also set only in that case, so
     * updatePreferences never runs with a null manager.
     */
    private PreferencesManager mPreferencesManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tips_body_template_14, container, false);

        ButterKnife.bind(this, view);

        mBody = getArguments().getParcelable(Intent.EXTRA_TEXT);

        if (mBody!=null) {
            // Created before the try, so it exists even if a later setup step throws.
            mPreferencesManager = new PreferencesManager(getActivity());

            try {
                new GetMediaTask() {
                    @Override
                    protected void onPostExecute(List<TipsMedia> tipsMedias) {
                        super.onPostExecute(tipsMedias);

                        if (!tipsMedias.isEmpty()) {
                            updateImage(mMedia1, tipsMedias.get(0).mUrl);
                        }
                    }
                }.execute();

                // The body needs at least two blocks. Fewer throws, the catch logs it, and the
                // option containers and the action button get no listeners.
                mTipsBlockFormatter.format(mBlock1, mBody.mTipsBlocks.get(0).mValue);

                mTipsBlockFormatter.format(mBlock2, mBody.mTipsBlocks.get(1).mValue);

                mCurrentlyTakingContainer1.setOnClickListener(this);
                mCurrentlyTakingContainer2.setOnClickListener(this);
                mCurrentlyTakingContainer3.setOnClickListener(this);

                // The action button is looked up directly rather than through the binding. It is
                // passed to the inherited updateActionButton before this fragment takes its
                // clicks.
                Button actionButton = view.findViewById(R.id.action);
                updateActionButton(actionButton);
                actionButton.setOnClickListener(this);

            } catch (Exception ex) {
                Log.e(TAG, "Error creating view.", ex);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The fragment is passed as the listener, so calendar picks arrive in onDateSelected and
        // are forwarded back into this object.
        mCustomCalendar = new CustomCalendar(getActivity(), mCalendarView, this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs for every click, including the option containers, before the cases
        // below.
        super.onClick(v);

        switch (v.getId()) {
            // Each option case sets one check and clears the other two, so only one shows checked.
            // For example, tapping container 2 after container 1 changes mCurrentlyTaking from 1
            // to 2, shows uncheck on 1 and check on 2.
            case R.id.currentlyTakingContainer1:
                mCurrentlyTaking = 1;
                mCheck1.setImageResource(R.drawable.check);
                mCheck2.setImageResource(R.drawable.uncheck);
                mCheck3.setImageResource(R.drawable.uncheck);
                break;
            case R.id.currentlyTakingContainer2:
                mCurrentlyTaking = 2;
                mCheck1.setImageResource(R.drawable.uncheck);
                mCheck2.setImageResource(R.drawable.check);
                mCheck3.setImageResource(R.drawable.uncheck);
                break;
            case R.id.currentlyTakingContainer3:
                mCurrentlyTaking = 3;
                mCheck1.setImageResource(R.drawable.uncheck);
                mCheck2.setImageResource(R.drawable.uncheck);
                mCheck3.setImageResource(R.drawable.check);
                break;
            case R.id.action:
                // A null date or an option of 0 makes the click a no-op. The cast requires the
                // fragment to be hosted by HomeActivity, and any other host throws
                // ClassCastException.
                String date = mCustomCalendar.getSelectedDate();
                if (date!=null && mCurrentlyTaking!=0) {
                    // save in preferences
                    updatePreferences(date);

                    ((HomeActivity) getActivity()).openTips(true);
                }
                break;
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The selected flag is ignored, so every callback forwards its date, whatever that flag
        // holds.
        mCustomCalendar.onDateSelected(date);
    }

    /**
     * Stores the prescribed flag, the start date and the chosen option. The resegmentation date is
     * set last, after those three values are written.
     */
    private void updatePreferences(String date) {
        mPreferencesManager.setPrescribed(true);
        mPreferencesManager.setStartDate(date);
        mPreferencesManager.setCurrentlyTaking(mCurrentlyTaking);

        //calculate resegmentation date
        mPreferencesManager.setResegmentationDate();
    }
}
