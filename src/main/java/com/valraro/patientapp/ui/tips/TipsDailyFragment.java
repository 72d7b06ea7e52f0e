/*
 * Shows tips one per page in a ViewPager and keeps the host HomeActivity in step with the selected
 * tip. Tips arrive through the fragment arguments in onCreateView or through setTips, which
 * TipsFragment calls when its loader finishes. setTips needs the adapter that onCreateView
 * creates. Each page selection toggles the activity's ISI area and logs an analytics view event.
 * The selected position is stored on the activity in onPause and restored in onResume.
 */
package com.valraro.patientapp.ui.tips;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.model.Tips;
import com.valraro.patientapp.ui.HomeActivity;

import java.util.Collections;
import java.util.List;

public class TipsDailyFragment extends Fragment {
	private static final String TAG = TipsDailyFragment.class.getSimpleName();

	@BindView(R.id.pager) ViewPager mPager;

	private Analytics mAnalytics;
	private TipsPagerAdapter mPagerAdapter;
	private List<Tips> mTips;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAnalytics = new Analytics(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Position 0 is where a new adapter starts anyway, so only a later stored position is
		// applied.
		int lastViewedTip = ((HomeActivity)getActivity()).getLastViewedTip();
		if (lastViewedTip > 0) {
			mPager.setCurrentItem(lastViewedTip);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The position is kept on the activity because TipsFragment replaces this fragment
		// instance on tab switches, and a new instance would lose it.
		int selectedPos = mPager.getCurrentItem();
		((HomeActivity)getActivity()).setLastViewedTip(selectedPos);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tips_fragment_daily, container, false);
    	ButterKnife.bind(this, view);

    	Bundle bundle = getArguments();
    	// TipsFragment puts the loaded list here when it rebuilds this fragment for the daily tab.
    	// With no arguments the pager stays empty until setTips runs.
    	if(bundle != null && bundle.containsKey(Intent.EXTRA_TEXT)){
    		mTips = bundle.getParcelableArrayList(Intent.EXTRA_TEXT);
    	}

    	mPagerAdapter = new TipsPagerAdapter(getChildFragmentManager());

    	mPager.setAdapter(mPagerAdapter);
		// Keeps up to five pages on each side of the current one alive instead of destroying their
		// fragments.
		mPager.setOffscreenPageLimit(5);
		return view;
	}

	public void setTips(List<Tips> tips) {
		mTips = tips;
		// Reverses the passed list in place, then tells the adapter its contents changed.
		Collections.reverse(mTips);

		mPagerAdapter.notifyDataSetChanged();
		// ViewPager clamps an index past the end to the last page, so this opens on the last tip.
		mPager.setCurrentItem(mPagerAdapter.getCount());
		// Index of the last tip; on an empty list this is -1 and there is no tip to show.
		int count = mPagerAdapter.getCount() - 1;
		if (count >= 0) {
			showPolicyTray(count);
			trackTipView(count);
		}
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int i, float v, int i1) { }

			@Override public void onPageSelected(int position) {
				showPolicyTray(position);
				trackTipView(position);
			}

			@Override public void onPageScrollStateChanged(int i) { }
		});
	}

	/**
	 * Does nothing once the fragment is detached and getActivity returns null.
	 */
	private void showPolicyTray(int position) {
		Tips tip = mTips.get(position);
		final HomeActivity activity = (HomeActivity) getActivity();
		if (null != activity) {
			if (tip.mShowISI) {
				activity.setIsiVisibility(View.VISIBLE);
			} else {
				activity.setIsiVisibility(View.INVISIBLE);
			}
		}
	}

	private void trackTipView(int position) {
		String tipId = mTips.get(position).mTipId;
		// The event name embeds the tip id, so tip id 12 logs as Tips_View_Tip12.
		String event = "Tips_View_Tip" + tipId;
		mAnalytics.log(event, tipId, "Tip View", "Tips");
	}

	public class TipsPagerAdapter extends FragmentStatePagerAdapter {
		TipsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle args = new Bundle();
			Tips tip = mTips.get(position);
			if(tip != null){
				args.putParcelable(Intent.EXTRA_TEXT, tip);
			}
			Fragment fragment = new TipsContainerFragment();
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return (mTips != null) ? mTips.size() : 0;
		}
	}

}
