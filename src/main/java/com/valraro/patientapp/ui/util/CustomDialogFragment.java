/*
 * Shows the same confirm dialog with no title bar, but reports confirmation to a target fragment
 * instead of to the activity. onCreate reads the title, message and button labels from the
 * arguments under the public keys below. onCreateView binds and fills the views, and onClick
 * either delivers a result and dismisses or only dismisses.
 */
package com.valraro.patientapp.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;

public class CustomDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Callers put the four strings into the arguments bundle under these keys; getArguments() must
     * not be null or onCreate throws.
     */
    public static final String TITLE = "Title";
    public static final String MESSAGE = "Message";
    public static final String CONFIRM = "Confirm";
    public static final String CANCEL = "Cancel";

    private String mTitleText;
    private String mMessageText;
    private String mConfirmText;
    private String mCancelText;

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.message) TextView mMessage;
    @BindView(R.id.confirm) TextView mConfirm;
    @BindView(R.id.cancel) TextView mCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleText = getArguments().getString(TITLE);
        mMessageText = getArguments().getString(MESSAGE);
        mConfirmText = getArguments().getString(CONFIRM);
        mCancelText = getArguments().getString(CANCEL);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tracker_dialog_base_confirm, container, false);
        ButterKnife.bind(CustomDialogFragment.this, view);

        mTitle.setText(mTitleText);
        mMessage.setText(mMessageText);
        mConfirm.setText(mConfirmText);
        mConfirm.setOnClickListener(CustomDialogFragment.this);
        mCancel.setText(mCancelText);
        mCancel.setOnClickListener(CustomDialogFragment.this);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before the content view is attached, so no title bar is drawn above the
        // layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            // The caller must have called setTargetFragment before showing the dialog; the target
            // then gets onActivityResult with its request code, RESULT_OK and no data intent. With
            // no target, getTargetFragment() returns null and this line throws.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            this.dismiss();
        } else {
            this.dismiss();
        }
    }
}
