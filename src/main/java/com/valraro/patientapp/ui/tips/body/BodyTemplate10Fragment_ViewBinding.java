/*
 * Extends the base binding with the two text blocks, the action button and the image of the
 * template 10 layout. The base constructor binds the header first. unbind clears this class's own
 * fields, then calls the base unbind, which clears the header views.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTemplate10Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate10Fragment target;

  @UiThread
  public BodyTemplate10Fragment_ViewBinding(BodyTemplate10Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
    target.mBlock2 = Utils.findRequiredViewAsType(source, R.id.block2, "field 'mBlock2'", TextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionButton'", Button.class);
    target.mMedia1 = Utils.findRequiredViewAsType(source, R.id.media, "field 'mMedia1'", ImageView.class);
  }

  @Override
  public void unbind() {
    BodyTemplate10Fragment target = this.target;
    // This class keeps its own target copy, so a repeated unbind throws here before reaching the
    // base class.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlock1 = null;
    target.mBlock2 = null;
    target.mActionButton = null;
    target.mMedia1 = null;

    super.unbind();
  }
}
