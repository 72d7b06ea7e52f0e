/*
 * Butter Knife view binding for HomeActivity. The constructor finds seven views in the given root
 * by id and stores them in the activity's fields. unbind clears both those fields and the stored
 * target.
 */
package com.valraro.patientapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so it can only find the views once the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of a different type; the
    // quoted field name appears in that error message.
    target.mTipsImage = Utils.findRequiredViewAsType(source, R.id.tips_image, "field 'mTipsImage'", ImageView.class);
    target.mTrackerImage = Utils.findRequiredViewAsType(source, R.id.tracker_image, "field 'mTrackerImage'", ImageView.class);
    target.mSelfieImage = Utils.findRequiredViewAsType(source, R.id.pselfie_image, "field 'mSelfieImage'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // findRequiredView returns a plain View without any type check.
    target.mIsiContainer = Utils.findRequiredView(source, R.id.isi_container, "field 'mIsiContainer'");
    target.mIsiDivider = Utils.findRequiredView(source, R.id.isi_divider, "field 'mIsiDivider'");
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Since the target is cleared below, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipsImage = null;
    target.mTrackerImage = null;
    target.mSelfieImage = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mIsiContainer = null;
    target.mIsiDivider = null;
  }
}
