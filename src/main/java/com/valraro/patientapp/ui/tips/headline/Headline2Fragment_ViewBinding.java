/*
 * Binds the title, quote image and sub-text views of a Headline2Fragment on top of the base
 * headline binding, and clears them on unbind.
 */
package com.valraro.patientapp.ui.tips.headline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class Headline2Fragment_ViewBinding extends HeadlineBaseFragment_ViewBinding {
    private Headline2Fragment target;

    @UiThread
    public Headline2Fragment_ViewBinding(Headline2Fragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws IllegalStateException with the quoted field name if the id is missing
        // or the view has another type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mQuoteImage = Utils.findRequiredViewAsType(source, R.id.quote_image, "field 'mQuoteImage'", ImageView.class);
        target.mSubText = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'mSubText'", TextView.class);
    }

    @Override
    public void unbind() {
        Headline2Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first turns a repeated unbind into an error.
        this.target = null;

        target.mTitle = null;
        target.mQuoteImage = null;
        target.mSubText = null;

        super.unbind();
    }
}
