/*
 * Binds the description text and the accept and cancel buttons of a Headline3Fragment, and clears
 * them on unbind.
 */
package com.valraro.patientapp.ui.tips.headline;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

/**
 * Implements Unbinder itself because its fragment has no base binding to extend, so neither the
 * constructor nor unbind calls a superclass.
 */
public class Headline3Fragment_ViewBinding  implements Unbinder{
    private Headline3Fragment target;

    @UiThread
    public Headline3Fragment_ViewBinding(Headline3Fragment target, View source) {
        this.target = target;

        target.mDescription = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mDescription'", TextView.class);
        target.mAcceptButton = Utils.findRequiredViewAsType(source, R.id.accept, "field 'mAcceptButton'", Button.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancelButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Headline3Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a second unbind throw IllegalStateException instead of
        // clearing the fields twice.
        this.target = null;

        target.mDescription = null;
        target.mAcceptButton = null;
        target.mCancelButton = null;
    }
}
