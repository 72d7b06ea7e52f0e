/*
 * Binds BodyTemplate5Fragment's two text blocks, media image and action button by id on top of the
 * base binding, and nulls them on unbind so the fragment holds no views afterwards.
 */
package com.valraro.patientapp.ui.tips.body;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class BodyTemplate5Fragment_ViewBinding extends BodyBaseFragment_ViewBinding {
  private BodyTemplate5Fragment target;

  public BodyTemplate5Fragment_ViewBinding(BodyTemplate5Fragment target, View source) {
    // The base binding runs first, so its fields are set before this subclass's fields.
    super(target, source);

    this.target = target;

    target.mBlock1 = Utils.findRequiredViewAsType(source, R.id.block1, "field 'mBlock1'", TextView.class);
    target.mBlock2 = Utils.findRequiredViewAsType(source, R.id.block2, "field 'mBlock2'", TextView.class);
    target.mMediaImage = Utils.findRequiredViewAsType(source, R.id.media, "field 'mMediaImage'", ImageView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action, "field 'mActionButton'", Button.class);
  }

  @Override
  public void unbind() {
    BodyTemplate5Fragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlock1 = null;
    target.mBlock2 = null;
    target.mMediaImage = null;
    target.mActionButton = null;

    super.unbind();
  }
}
