/*
 * Connects AssignPselfieActivity's toolbar, toolbar title, album list and photo preview fields to
 * views in its layout, and releases them in unbind(). Each lookup fails if its id is missing or
 * the view has another type. unbind() nulls all four fields, works only once and throws if called
 * again.
 */
package com.valraro.patientapp.ui.pselfie;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class AssignPselfieActivity_ViewBinding implements Unbinder {
  private AssignPselfieActivity target;

  public AssignPselfieActivity_ViewBinding(AssignPselfieActivity target) {
    // Searches the window's decor view, so the activity must call setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AssignPselfieActivity_ViewBinding(AssignPselfieActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mPselfie = Utils.findRequiredViewAsType(source, R.id.pselfie, "field 'mPselfie'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssignPselfieActivity target = this.target;
    // target becomes null after the first unbind(), so this guard rejects every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mListView = null;
    target.mPselfie = null;
  }
}
