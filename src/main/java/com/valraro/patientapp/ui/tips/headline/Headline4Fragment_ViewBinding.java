/*
 * Binds a Headline4Fragment's description, three text blocks, three check images and their three
 * clickable containers on top of the base headline binding. On unbind it clears them all before
 * the base binding releases its own views.
 */
package com.valraro.patientapp.ui.tips.headline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class Headline4Fragment_ViewBinding extends HeadlineBaseFragment_ViewBinding {
    private Headline4Fragment target;

    @UiThread
    public Headline4Fragment_ViewBinding(Headline4Fragment target, View source) {
        super(target, source);

        this.target = target;

        // Each typed lookup throws IllegalStateException naming the quoted field when the id is
        // missing or the view has another type.
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mDescription'", TextView.class);
        target.mBlock2 = Utils.findRequiredViewAsType(source, R.id.block2, "field 'mBlock2'", TextView.class);
        target.mBlock3 = Utils.findRequiredViewAsType(source, R.id.block3, "field 'mBlock3'", TextView.class);
        target.mBlock4 = Utils.findRequiredViewAsType(source, R.id.block4, "field 'mBlock4'", TextView.class);
        target.mCheck1 = Utils.findRequiredViewAsType(source, R.id.check1, "field 'mCheck1'", ImageView.class);
        target.mCheck2 = Utils.findRequiredViewAsType(source, R.id.check2, "field 'mCheck2'", ImageView.class);
        target.mCheck3 = Utils.findRequiredViewAsType(source, R.id.check3, "field 'mCheck3'", ImageView.class);
        // The containers are looked up as plain views because only their click listeners are used;
        // a missing one still throws.
        target.mCheck1Container = Utils.findRequiredView(source, R.id.check1_container, "field 'mCheck1Container'");
        target.mCheck2Container = Utils.findRequiredView(source, R.id.check2_container, "field 'mCheck2Container'");
        target.mCheck3Container = Utils.findRequiredView(source, R.id.check3_container, "field 'mCheck3Container'");
    }

    @Override
    public void unbind() {
        Headline4Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first means a second unbind fails instead of nulling the
        // fields again.
        this.target = null;

        target.mDescription = null;
        target.mBlock2 = null;
        target.mBlock3 = null;
        target.mBlock4 = null;
        target.mCheck1 = null;
        target.mCheck2 = null;
        target.mCheck3 = null;
        target.mCheck1Container = null;
        target.mCheck2Container = null;
        target.mCheck3Container = null;

        super.unbind();
    }
}
