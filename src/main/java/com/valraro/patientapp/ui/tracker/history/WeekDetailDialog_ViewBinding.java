/*
 * Sets the three TextView fields of a WeekDetailDialog from views found by id in the inflated
 * layout, and unbind sets them back to null. A second unbind throws.
 */
package com.valraro.patientapp.ui.tracker.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class WeekDetailDialog_ViewBinding implements Unbinder {
    private WeekDetailDialog target;

    @UiThread
    public WeekDetailDialog_ViewBinding(WeekDetailDialog target, View source) {
        this.target = target;

        // A missing view or one of the wrong type fails here, and the quoted field name goes into
        // the error message.
        target.mDayText = Utils.findRequiredViewAsType(source, R.id.dayText, "field 'mDayText'", TextView.class);
        target.mDateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'mDateText'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeekDetailDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields makes any repeat unbind hit the check above.
        this.target = null;

        target.mDayText = null;
        target.mDateText = null;
        target.mEditText = null;
    }
}
