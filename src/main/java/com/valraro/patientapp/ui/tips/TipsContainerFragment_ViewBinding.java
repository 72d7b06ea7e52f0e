/*
 * Binds the four flip views of TipsContainerFragment from its inflated root by id, failing if any
 * is missing or has the wrong type, and clears them again on unbind.
 */
package com.valraro.patientapp.ui.tips;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class TipsContainerFragment_ViewBinding implements Unbinder {
  private TipsContainerFragment target;

  public TipsContainerFragment_ViewBinding(TipsContainerFragment target, View source) {
    this.target = target;

    target.mFlipContainer = Utils.findRequiredView(source, R.id.flipContainer, "field 'mFlipContainer'");
    target.mFlipButton = Utils.findRequiredViewAsType(source, R.id.flip, "field 'mFlipButton'", ImageView.class);
    target.mFlipText = Utils.findRequiredViewAsType(source, R.id.flipText, "field 'mFlipText'", TextView.class);
    target.mTipId = Utils.findRequiredViewAsType(source, R.id.idText, "field 'mTipId'", TextView.class);
  }

  @Override
  public void unbind() {
    TipsContainerFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call; afterwards the
    // fragment's four view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlipContainer = null;
    target.mFlipButton = null;
    target.mFlipText = null;
    target.mTipId = null;
  }
}
