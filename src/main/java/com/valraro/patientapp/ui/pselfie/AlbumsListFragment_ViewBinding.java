/*
 * Assigns AlbumsListFragment's list view and add-pselfie view from the fragment's inflated root,
 * and clears both in unbind(). unbind() works only once.
 */
package com.valraro.patientapp.ui.pselfie;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class AlbumsListFragment_ViewBinding implements Unbinder {
  private AlbumsListFragment target;

  /**
   * Fails at once if either id is missing under source or the view has another type.
   */
  public AlbumsListFragment_ViewBinding(AlbumsListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mAddPselfie = Utils.findRequiredViewAsType(source, R.id.addPSelfie, "field 'mAddPselfie'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be nulled after the binding has forgotten the fragment. A
    // second unbind() finds null and throws.
    AlbumsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mAddPselfie = null;
  }
}
