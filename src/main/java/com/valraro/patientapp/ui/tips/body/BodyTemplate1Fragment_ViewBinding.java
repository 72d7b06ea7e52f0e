/*
 * Connects the three text blocks, the action button and the two images of the template 1 layout to
 * the fragment, and clears them on unbind. Base views are bound first and released last.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTemplate1Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate1Fragment target;

  /**
   * The base constructor runs first for the inherited views. Each typed lookup throws if its id is
   * missing or has the wrong class, and the quoted field name appears in that error.
   */
  public BodyTemplate1Fragment_ViewBinding(BodyTemplate1Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
    target.mBlock2 = Utils.findRequiredViewAsType(source, R.id.block2, "field 'mBlock2'", TextView.class);
    target.mBlock3 = Utils.findRequiredViewAsType(source, R.id.block3, "field 'mBlock3'", TextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionButton'", Button.class);
    target.mMedia1 = Utils.findRequiredViewAsType(source, R.id.media, "field 'mMedia1'", ImageView.class);
    target.mMedia2 = Utils.findRequiredViewAsType(source, R.id.media2, "field 'mMedia2'", ImageView.class);
  }

  @Override
  public void unbind() {
    BodyTemplate1Fragment target = this.target;
    // Nulling the target before clearing the fields makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlock1 = null;
    target.mBlock2 = null;
    target.mBlock3 = null;
    target.mActionButton = null;
    target.mMedia1 = null;
    target.mMedia2 = null;

    // The base views are released only after this class has cleared its own fields.
    super.unbind();
  }
}
