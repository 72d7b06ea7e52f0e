/*
 * Attaches four views from a NewAlbumActivity's layout to the activity's fields and later clears
 * them. The one-argument constructor searches the window's decor view, so the content view must
 * already be set. Each lookup needs a view of the stated class under that id, or Utils throws an
 * error naming the field. unbind clears the fields and may run once.
 */
package com.valraro.patientapp.ui.pselfie;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

public class NewAlbumActivity_ViewBinding implements Unbinder {
    private NewAlbumActivity target;

    @UiThread
    public NewAlbumActivity_ViewBinding(NewAlbumActivity target) {
        // Passing the decor view makes the whole window the search root for every id below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewAlbumActivity_ViewBinding(NewAlbumActivity target, View source) {
        this.target = target;

        target.mSaveAlbumButton = Utils.findRequiredViewAsType(source, R.id.saveAlbumButton, "field 'mSaveAlbumButton'", Button.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'mNameText'", EditText.class);
    }

    @Override
    public void unbind() {
        NewAlbumActivity target = this.target;
        // Target is nulled on the first call, so a second unbind fails fast here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSaveAlbumButton = null;
        target.mToolbar = null;
        target.mToolbarTitle = null;
        target.mNameText = null;
    }
}
