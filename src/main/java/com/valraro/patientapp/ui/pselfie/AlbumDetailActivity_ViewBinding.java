/*
 * Connects AlbumDetailActivity's view fields to the views in its layout and releases them again.
 * The constructor looks up twenty view ids under a root view and stores each typed result in the
 * matching activity field. Binding therefore needs the layout to be set already, and the layout
 * must contain every one of those ids. unbind() forgets the activity and then nulls every field.
 * It works only once per binding and throws on any later call.
 */
package com.valraro.patientapp.ui.pselfie;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.util.WrapContentGridView;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between binding and unbind(). It is null afterwards, which is how
   * unbind() detects a repeated call.
   */
  private AlbumDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so it finds any view of the activity's
   * content once setContentView has run.
   */
  public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails at once if the id is absent under source or the view is not of the requested
   * class. The quoted field name only describes that failure. Fields are assigned top to bottom,
   * so a failure leaves earlier fields set and later ones untouched.
   */
  public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target, View source) {
    this.target = target;

    // Id names need not match field names. R.id.album feeds mTitleText, and R.id.left and
    // R.id.right feed leftLayout and rightLayout.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.album, "field 'mTitleText'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mPselfieButton = Utils.findRequiredViewAsType(source, R.id.take_pselfie_button, "field 'mPselfieButton'", RelativeLayout.class);
    // The view at gridView must be a WrapContentGridView or a subclass of it, or the typed lookup
    // fails.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", WrapContentGridView.class);
    target.mPselfie1Image = Utils.findRequiredViewAsType(source, R.id.pselfie1Image, "field 'mPselfie1Image'", ImageView.class);
    target.mPselfie2Image = Utils.findRequiredViewAsType(source, R.id.pselfie2Image, "field 'mPselfie2Image'", ImageView.class);
    target.mPselfie1ChangeBtn = Utils.findRequiredViewAsType(source, R.id.pselfie1ChangeBtn, "field 'mPselfie1ChangeBtn'", TextView.class);
    target.mPselfie2ChangeBtn = Utils.findRequiredViewAsType(source, R.id.pselfie2ChangeBtn, "field 'mPselfie2ChangeBtn'", TextView.class);
    target.mTitlePselfie1 = Utils.findRequiredViewAsType(source, R.id.title_pselfie1, "field 'mTitlePselfie1'", TextView.class);
    target.mTitlePselfie2 = Utils.findRequiredViewAsType(source, R.id.title_pselfie2, "field 'mTitlePselfie2'", TextView.class);
    target.mDeleteAlbumText = Utils.findRequiredViewAsType(source, R.id.delete_album, "field 'mDeleteAlbumText'", TextView.class);
    target.mPselfie1ChangeText = Utils.findRequiredViewAsType(source, R.id.pselfie1ChangeText, "field 'mPselfie1ChangeText'", TextView.class);
    target.mPselfie2ChangeText = Utils.findRequiredViewAsType(source, R.id.pselfie2ChangeText, "field 'mPselfie2ChangeText'", TextView.class);
    target.mImageContainer = Utils.findRequiredViewAsType(source, R.id.imageContainer, "field 'mImageContainer'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.previousAlbumText = Utils.findRequiredViewAsType(source, R.id.previousAlbumText, "field 'previousAlbumText'", TextView.class);
    target.nextAlbumText = Utils.findRequiredViewAsType(source, R.id.nextAlbumText, "field 'nextAlbumText'", TextView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left, "field 'leftLayout'", LinearLayout.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right, "field 'rightLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the views can still be nulled
    // after the binding has let go of the activity.
    AlbumDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity may read these fields only between binding and this point. Afterwards every one
    // of them is null.
    target.mTitleText = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mPselfieButton = null;
    target.mGridView = null;
    target.mPselfie1Image = null;
    target.mPselfie2Image = null;
    target.mPselfie1ChangeBtn = null;
    target.mPselfie2ChangeBtn = null;
    target.mTitlePselfie1 = null;
    target.mTitlePselfie2 = null;
    target.mDeleteAlbumText = null;
    target.mPselfie1ChangeText = null;
    target.mPselfie2ChangeText = null;
    target.mImageContainer = null;
    target.container = null;
    target.previousAlbumText = null;
    target.nextAlbumText = null;
    target.leftLayout = null;
    target.rightLayout = null;
  }
}
