/*
 * Binds the eleven TextViews of TermsOfUseFragment for ButterKnife.bind: the constructor looks up
 * each id in the inflated view and assigns the matching field, and unbind sets every field back to
 * null. The fragment reference is its only state, and clearing it first makes a second unbind call
 * fail.
 */
package com.valraro.patientapp.ui.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class TermsOfUseFragment_ViewBinding implements Unbinder {
  private TermsOfUseFragment target;

  @UiThread
  public TermsOfUseFragment_ViewBinding(TermsOfUseFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view that is not a TextView, throws at bind
    // time, before onCreateView uses the fields.
    target.bullet1 = Utils.findRequiredViewAsType(source, R.id.bullet1, "field 'bullet1'", TextView.class);
    target.bullet2 = Utils.findRequiredViewAsType(source, R.id.bullet2, "field 'bullet2'", TextView.class);
    target.bullet3 = Utils.findRequiredViewAsType(source, R.id.bullet3, "field 'bullet3'", TextView.class);
    target.bullet4 = Utils.findRequiredViewAsType(source, R.id.bullet4, "field 'bullet4'", TextView.class);
    target.bullet5 = Utils.findRequiredViewAsType(source, R.id.bullet5, "field 'bullet5'", TextView.class);
    target.bullet6 = Utils.findRequiredViewAsType(source, R.id.bullet6, "field 'bullet6'", TextView.class);
    target.bullet7 = Utils.findRequiredViewAsType(source, R.id.bullet7, "field 'bullet7'", TextView.class);
    target.bullet8 = Utils.findRequiredViewAsType(source, R.id.bullet8, "field 'bullet8'", TextView.class);
    target.newbullet1 = Utils.findRequiredViewAsType(source, R.id.newbullet1, "field 'newbullet1'", TextView.class);
    target.newbullet2 = Utils.findRequiredViewAsType(source, R.id.newbullet2, "field 'newbullet2'", TextView.class);
    target.newbullet3 = Utils.findRequiredViewAsType(source, R.id.newbullet3, "field 'newbullet3'", TextView.class);
  }

  @Override
  public void unbind() {
    TermsOfUseFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws IllegalStateException
    // instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.bullet1 = null;
    target.bullet2 = null;
    target.bullet3 = null;
    target.bullet4 = null;
    target.bullet5 = null;
    target.bullet6 = null;
    target.bullet7 = null;
    target.bullet8 = null;
    target.newbullet1 = null;
    target.newbullet2 = null;
    target.newbullet3 = null;
  }
}
