/*
 * Binds FullImageFragment's image field to the view with id image in the given root. unbind clears
 * that field and the stored target; calling unbind a second time throws.
 */
package com.valraro.patientapp.ui.pselfie;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valraro.patientapp.R;

/**
 * Binding for {@link FullImageFragment}.
 */
public class FullImageFragment_ViewBinding implements Unbinder {

	private FullImageFragment target;

	public FullImageFragment_ViewBinding(FullImageFragment target, View source) {
		this.target = target;

		target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'",
				ImageView.class);
	}

	@Override
	public void unbind() {
		final FullImageFragment target = this.target;
		if (target == null) {
			// target is null only after an earlier unbind.
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.image = null;
	}
}
