/*
 * Shows the Important Safety Information screen, with a continue button that reports acceptance to
 * the host and a link that opens the full prescribing information. onAttach requires the host
 * context to implement OnIsiAcceptedListener and keeps it until onDetach, so the button callback
 * depends on the fragment being attached.
 */
package com.valraro.patientapp.ui.loading;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.OpenInBrowserManager;

/**
 * Fragment to load the Important Safety information screen
 */

public class LoadingIsiFragment extends Fragment {

    private OnIsiAcceptedListener mListener;

    /**
     * onCreateView
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loading_important_safety_information, container, false);
        TextView isiClickHere = v.findViewById(R.id.isi_clickhere);
        // Forces a white background on the inner container regardless of the layout's own color.
        v.findViewById(R.id.inner_policy_container).setBackgroundColor(Color.WHITE);
        v.findViewById(R.id.isi_continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is only reported here; storing it is left to the listener.
                mListener.onIsiAccepted();
            }
        });
        isiClickHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFullPrescribingInformation();
            }
        });
        return v;
    }

    /**
     * onAttach {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnIsiAcceptedListener) {
            // The listener is the attached context itself, and a host without the interface fails
            // at attach time.
            mListener = (OnIsiAcceptedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnIsiAcceptedListener");
        }
    }

    /**
     * onDetach
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to its old host.
        mListener = null;
    }

    /**
     * Notified when the user accepts the Important Safety Information.
     */
    interface OnIsiAcceptedListener {
        /**
         * Package-private, so only hosts in this package can implement it.
         */
        void onIsiAccepted();
    }

    /**
     * Open the full prescribing information PDF in the browser.
     */
    public void openFullPrescribingInformation() {
        // Built from the current activity, so this must run only while the fragment is attached,
        // as it does from the click handler.
        OpenInBrowserManager openInBrowserManager = new OpenInBrowserManager(getActivity());
        openInBrowserManager.openFullPrescribingInfoPDF();
    }
}
