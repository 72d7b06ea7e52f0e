/*
 * Wires a BodyTip43bFragment's media image and action button to its layout, after the base binding
 * has bound the inherited views, and releases them again on unbind.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTip43bFragment_ViewBinding extends BodyBaseFragment_ViewBinding {
    private BodyTip43bFragment target;

    @UiThread
    public BodyTip43bFragment_ViewBinding(BodyTip43bFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mMedia1 = Utils.findRequiredViewAsType(source, R.id.media, "field 'mMedia1'", ImageView.class);
        target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionButton'", Button.class);
    }

    @Override
    public void unbind() {
        BodyTip43bFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any second unbind throw; the subclass fields are nulled
        // before the base binding releases its own.
        this.target = null;

        target.mMedia1 = null;
        target.mActionButton = null;

        super.unbind();
    }
}
