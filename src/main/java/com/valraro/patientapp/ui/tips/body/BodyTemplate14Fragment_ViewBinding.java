/*
 * Connects the ten views of the template 14 layout, including the calendar, the three option
 * containers and their check icons, to the fragment's fields, and clears them on unbind. The
 * action button is not bound here, because the fragment looks it up itself. Base views are bound
 * first and released last.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class BodyTemplate14Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate14Fragment target;

  /**
   * The option containers use findRequiredView with no type, because the fragment keeps them as
   * plain View. Every other lookup also checks the type. Any missing id throws and names the field
   * in the error.
   */
  public BodyTemplate14Fragment_ViewBinding(BodyTemplate14Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
    target.mBlock2 = Utils.findRequiredViewAsType(source, R.id.block2, "field 'mBlock2'", TextView.class);
    target.mMedia1 = Utils.findRequiredViewAsType(source, R.id.media, "field 'mMedia1'", ImageView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", MaterialCalendarView.class);
    target.mCurrentlyTakingContainer1 = Utils.findRequiredView(source, R.id.currentlyTakingContainer1, "field 'mCurrentlyTakingContainer1'");
    target.mCurrentlyTakingContainer2 = Utils.findRequiredView(source, R.id.currentlyTakingContainer2, "field 'mCurrentlyTakingContainer2'");
    target.mCurrentlyTakingContainer3 = Utils.findRequiredView(source, R.id.currentlyTakingContainer3, "field 'mCurrentlyTakingContainer3'");
    target.mCheck1 = Utils.findRequiredViewAsType(source, R.id.check1, "field 'mCheck1'", ImageView.class);
    target.mCheck2 = Utils.findRequiredViewAsType(source, R.id.check2, "field 'mCheck2'", ImageView.class);
    target.mCheck3 = Utils.findRequiredViewAsType(source, R.id.check3, "field 'mCheck3'", ImageView.class);
  }

  @Override
  public void unbind() {
    BodyTemplate14Fragment target = this.target;
    // Nulling the target first makes a repeated unbind fail here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the layout views once the binding is
    // released.
    target.mBlock1 = null;
    target.mBlock2 = null;
    target.mMedia1 = null;
    target.mCalendarView = null;
    target.mCurrentlyTakingContainer1 = null;
    target.mCurrentlyTakingContainer2 = null;
    target.mCurrentlyTakingContainer3 = null;
    target.mCheck1 = null;
    target.mCheck2 = null;
    target.mCheck3 = null;

    // The base views are released only after this class has cleared its own fields.
    super.unbind();
  }
}
