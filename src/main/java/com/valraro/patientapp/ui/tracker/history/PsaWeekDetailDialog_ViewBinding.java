/*
 * Binds PsaWeekDetailDialog's nine view fields to their views by id and clears them again on
 * unbind. It is layered on the parent binding, which handles the base dialog's fields.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class PsaWeekDetailDialog_ViewBinding extends WeekDetailDialog_ViewBinding {
    /**
     * Held only between construction and unbind; null marks the bindings as already cleared.
     */
    private PsaWeekDetailDialog target;

    public PsaWeekDetailDialog_ViewBinding(PsaWeekDetailDialog target, View source) {
        // Parent fields are bound first. Each lookup below fails with an error naming the field if
        // the view is missing or is of another type.
        super(target, source);

        this.target = target;

        target.mNoteText = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNoteText'", TextView.class);
        target.mSwellingLabel = Utils.findRequiredViewAsType(source, R.id.swellingLabel, "field 'mSwellingLabel'", TextView.class);
        target.mSwellingButton = Utils.findRequiredViewAsType(source, R.id.swellingValue, "field 'mSwellingButton'", Button.class);
        target.mTendernessLabel = Utils.findRequiredViewAsType(source, R.id.tendernessLabel, "field 'mTendernessLabel'", TextView.class);
        target.mTendernessButton = Utils.findRequiredViewAsType(source, R.id.tendernessValue, "field 'mTendernessButton'", Button.class);
        target.mPainLabel = Utils.findRequiredViewAsType(source, R.id.painLabel, "field 'mPainLabel'", TextView.class);
        target.mPainValue = Utils.findRequiredViewAsType(source, R.id.painValue, "field 'mPainValue'", Button.class);
        target.mPhysicalLabel = Utils.findRequiredViewAsType(source, R.id.physicalLabel, "field 'mPhysicalLabel'", TextView.class);
        target.mPhysicalValue = Utils.findRequiredViewAsType(source, R.id.physicalValue, "field 'mPhysicalValue'", Button.class);
    }

    @Override
    public void unbind() {
        PsaWeekDetailDialog target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of touching a
        // released dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNoteText = null;
        target.mSwellingLabel = null;
        target.mSwellingButton = null;
        target.mTendernessLabel = null;
        target.mTendernessButton = null;
        target.mPainLabel = null;
        target.mPainValue = null;
        target.mPhysicalLabel = null;
        target.mPhysicalValue = null;

        // This class's fields are released before the parent clears its own.
        super.unbind();
    }
}
