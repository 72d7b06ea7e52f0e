/*
 * Shows a titleless confirmation dialog with accept and cancel controls and reports the choice in
 * two ways. The host activity, captured as the listener in onCreate, hears every choice through
 * onOptionSelected. On accept only, the target fragment set by the caller first receives
 * onActivityResult with RESULT_OK and its own request code. Either choice then dismisses the
 * dialog.
 */
package com.valraro.patientapp.ui.menu;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;

public class SettingsConfirmationFragment extends DialogFragment implements View.OnClickListener {


    @BindView(R.id.accept_option) View mAcceptOption;
    @BindView(R.id.cancel_action) View mCancelOption;

    ConfigurationChangeSelectionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the host activity to implement ConfigurationChangeSelectionListener.
        mListener = (ConfigurationChangeSelectionListener) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.menu_settings_dialog, container, false);

        ButterKnife.bind(this, v);

        mAcceptOption.setClickable(true);
        mCancelOption.setClickable(true);

        mAcceptOption.setOnClickListener(this);
        mCancelOption.setOnClickListener(this);

        return v;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the dialog are ignored rather than closing it.
        dialog.setCanceledOnTouchOutside (false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the accept control counts as cancel; accept requires a target
        // fragment to have been set, and notifies it before the activity listener.
        if (v.getId() == R.id.accept_option) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            mListener.onOptionSelected(true);
            dismiss();
        } else {
            mListener.onOptionSelected(false);
            dismiss();
        }
    }

    public interface  ConfigurationChangeSelectionListener  {
        void onOptionSelected(boolean status);
    }
}
