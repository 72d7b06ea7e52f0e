/*
 * Binds the template 12 text block, action button and image after the base constructor has bound
 * the header. On unbind, clears them before the base class clears its own views.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTemplate12Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate12Fragment target;

  @UiThread
  public BodyTemplate12Fragment_ViewBinding(BodyTemplate12Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionButton'", Button.class);
    target.mMedia1 = Utils.findRequiredViewAsType(source, R.id.media, "field 'mMedia1'", ImageView.class);
  }

  @Override
  public void unbind() {
    BodyTemplate12Fragment target = this.target;
    // A repeated unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlock1 = null;
    target.mActionButton = null;
    target.mMedia1 = null;

    super.unbind();
  }
}
