/*
 * Shows a confirm dialog with accept and cancel views, tells the host activity which one was
 * chosen, logs an analytics event and dismisses itself. onCreate casts the activity to
 * PictureSelectionListener, so the host must implement it or a ClassCastException follows.
 * onCreateView inflates the layout, binds the two views, then points both click listeners at this
 * fragment, so onClick needs the binding to have run first.
 */
package com.valraro.patientapp.ui.pselfie;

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
import com.valraro.patientapp.firebase.Analytics;

public class PictureDialogFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.accept_option)
    View mAcceptOption;
    @BindView(R.id.cancel_action)
    View mCancelOption;
    private PictureSelectionListener mListener;
    private Analytics mAnalytics;

    /**
     * Receives true for accept and false for cancel.
     */
    public interface PictureSelectionListener {
        void onOptionSelected(boolean isSelect);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast happens here, before any view exists, so a host that does not implement the
        // listener fails as soon as the fragment is created.
        this.mListener = (PictureSelectionListener) getActivity();
        mAnalytics = new Analytics(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pselfies_dialog_confirm, container, false);
        ButterKnife.bind(this, view);
        mAcceptOption.setOnClickListener(this);
        mCancelOption.setOnClickListener(this);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside does not close the dialog, so the choice comes from the two views.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than accept_option is handled as cancel.
        if (view.getId() == R.id.accept_option) {
            // Accept logs before notifying through a new Analytics instance, while cancel logs
            // after dismiss through the one made in onCreate.
            new Analytics(getActivity()).logWithCategory("Add_PselfiePhoto", "Pselfie Interaction");
            mListener.onOptionSelected(true);
            PictureDialogFragment.this.dismiss();
        } else {
            mListener.onOptionSelected(false);
            PictureDialogFragment.this.dismiss();
            mAnalytics.logWithCategory("Pselfie_DonNotUsePhoto", "Pselfie Interaction");
        }
    }
}
