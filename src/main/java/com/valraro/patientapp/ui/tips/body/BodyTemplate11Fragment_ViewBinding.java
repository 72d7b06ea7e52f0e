/*
 * Binds the text block, action button and first two images shared by both template 11 layouts, on
 * top of the base header binding. The third image of the B layout is looked up by the fragment
 * itself. unbind clears these fields before the base unbind clears the header.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTemplate11Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate11Fragment target;

  @UiThread
  public BodyTemplate11Fragment_ViewBinding(BodyTemplate11Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionButton'", Button.class);
    target.mMedia1 = Utils.findRequiredViewAsType(source, R.id.media, "field 'mMedia1'", ImageView.class);
    target.mMedia2 = Utils.findRequiredViewAsType(source, R.id.media2, "field 'mMedia2'", ImageView.class);
  }

  @Override
  public void unbind() {
    BodyTemplate11Fragment target = this.target;
    // Calling unbind twice throws here, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlock1 = null;
    target.mActionButton = null;
    target.mMedia1 = null;
    target.mMedia2 = null;

    super.unbind();
  }
}
