/*
 * Shows a confirm dialog with no title bar and tells the host activity when the confirm button is
 * pressed. The title, message and two button labels come from the fragment arguments. onCreate
 * reads the four strings and casts the activity to SelectionListener, onCreateView binds the views
 * through ButterKnife and fills them, and onClick routes taps. onCreate runs before onCreateView,
 * so the strings are ready when the views are filled.
 */
package com.valraro.patientapp.ui.util;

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

public class CustomDialogActivity extends DialogFragment implements View.OnClickListener {

    /**
     * These keys are private, so callers must put the strings under the same literal keys; a
     * missing key gives null, which the TextView shows as empty.
     */
    private static final String TITLE = "Title";
    private static final String MESSAGE = "Message";
    private static final String CONFIRM = "Confirm";
    private static final String CANCEL = "Cancel";

    SelectionListener mListener;

    private String mTitleText;
    private String mMessageText;
    private String mConfirmText;
    private String mCancelText;

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.message) TextView mMessage;
    @BindView(R.id.confirm) TextView mConfirm;
    @BindView(R.id.cancel) TextView mCancel;

    public interface SelectionListener {
        void onOptionSelected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must implement SelectionListener; otherwise this cast throws
        // ClassCastException when the dialog is created.
        mListener = (SelectionListener) getActivity();

        mTitleText = getArguments().getString(TITLE);
        mMessageText = getArguments().getString(MESSAGE);
        mConfirmText = getArguments().getString(CONFIRM);
        mCancelText = getArguments().getString(CANCEL);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tracker_dialog_base_confirm, container, false);
        ButterKnife.bind(CustomDialogActivity.this, view);

        mTitle.setText(mTitleText);
        mMessage.setText(mMessageText);
        mConfirm.setText(mConfirmText);
        mConfirm.setOnClickListener(CustomDialogActivity.this);
        mCancel.setText(mCancelText);
        mCancel.setOnClickListener(CustomDialogActivity.this);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The layout draws its own title view, so the window title bar is dropped; this request
        // must come before the dialog's content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            // Only the confirm button notifies the listener; every other click, the cancel button
            // included, just dismisses.
            mListener.onOptionSelected();
            this.dismiss();
        } else {
            this.dismiss();
        }
    }
}
