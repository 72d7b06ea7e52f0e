/*
 * Attaches the fragment's accept and cancel views to its fields from the inflated view, throwing
 * if either id is absent. unbind clears both fields and throws IllegalStateException if called
 * again.
 */
package com.valraro.patientapp.ui.pselfie;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class PictureDialogFragment_ViewBinding implements Unbinder {
    private PictureDialogFragment target;

    @UiThread
    public PictureDialogFragment_ViewBinding(PictureDialogFragment target, View source) {
        this.target = target;

        // No type cast is made, since both fields are plain View.
        target.mAcceptOption = Utils.findRequiredView(source, R.id.accept_option, "field 'mAcceptOption'");
        target.mCancelOption = Utils.findRequiredView(source, R.id.cancel_action, "field 'mCancelOption'");
    }

    @Override
    public void unbind() {
        PictureDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAcceptOption = null;
        target.mCancelOption = null;
    }
}
