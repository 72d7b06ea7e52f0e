/*
 * Sets the fragment's mListView from the view with id listView, failing if that view is absent or
 * is not a ListView, and clears the field again on unbind.
 */
package com.valraro.patientapp.ui.tips;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class TipsListFragment_ViewBinding implements Unbinder {
  private TipsListFragment target;

  public TipsListFragment_ViewBinding(TipsListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    TipsListFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
