/*
 * Binds the title and title-note text views of a Headline1Fragment on top of the base headline
 * binding, and releases them on unbind before the base binding does.
 */
package com.valraro.patientapp.ui.tips.headline;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class Headline1Fragment_ViewBinding extends HeadlineBaseFragment_ViewBinding {
    private Headline1Fragment target;

    @UiThread
    public Headline1Fragment_ViewBinding(Headline1Fragment target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws IllegalStateException, naming the quoted field, if its id is
        // missing.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTitleNote = Utils.findRequiredViewAsType(source, R.id.title_note, "field 'mTitleNote'", TextView.class);
    }

    @Override
    public void unbind() {
        Headline1Fragment target = this.target;
        // A second unbind throws because the stored target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mTitleNote = null;

        super.unbind();
    }
}
