/*
 * Connects the two text blocks, the action button and the image of the template 2 layout to the
 * fragment, and clears them on unbind. Base views are bound first and released last.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTemplate2Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate2Fragment target;

  /**
   * Each lookup throws if its id is missing or not of the stated class, and the quoted field name
   * goes into the error.
   */
  public BodyTemplate2Fragment_ViewBinding(BodyTemplate2Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
    target.mBlock2 = Utils.findRequiredViewAsType(source, R.id.block2, "field 'mBlock2'", TextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionButton'", Button.class);
    target.mMediaImage = Utils.findRequiredViewAsType(source, R.id.media, "field 'mMediaImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    BodyTemplate2Fragment target = this.target;
    // The target is nulled first, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlock1 = null;
    target.mBlock2 = null;
    target.mActionButton = null;
    target.mMediaImage = null;

    // The base views are released only after this class has cleared its own fields.
    super.unbind();
  }
}
