/*
 * Shows a menu screen inside HomeActivity whose one bound control, a text view, logs an analytics
 * tap and then hands off to OpenInBrowserManager. onCreateView inflates and binds the layout,
 * adjusts the host activity's title and navigation, and registers the fragment as that control's
 * click listener; onClick then routes into openFullPrescribingInformation.
 */
package com.valraro.patientapp.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.OpenInBrowserManager;
import com.valraro.patientapp.ui.HomeActivity;

public class ImportantSafetyInformationFragment extends Fragment implements View.OnClickListener {

	@BindView(R.id.isi_clickhere)	TextView isiClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_important_safety_information, container, false);
		ButterKnife.bind(this, view);

		// The cast requires the host activity to be a HomeActivity.
		HomeActivity homeActivity = ((HomeActivity)getActivity());

		// Remove the title
		homeActivity.setTitle("");

		homeActivity.resetAllBottomNavIcons();
		homeActivity.setIsiVisibility(View.GONE);

		isiClick.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		openFullPrescribingInformation(null);
	}

	/**
	 * The view argument is never read, which lets onClick pass null; the analytics event is logged
	 * before the browser hand-off.
	 */
	public void openFullPrescribingInformation(View view) {
		new Analytics(getActivity()).logWithCategory("Tap_FullPI_ISI", "Full Prescribing Information");
		OpenInBrowserManager openInBrowserManager = new OpenInBrowserManager(getActivity());
		openInBrowserManager.openFullPrescribingInfoPDF();
	}
}
