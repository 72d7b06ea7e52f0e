/*
 * Hosts the tips screen, a toggle between a daily pager and a list, both filled from one
 * CursorLoader query. The query reads the tips content URI. Unless preferences ask for all tips,
 * it keeps only the tip ids that the user's segmentation makes available. onLoadFinished folds the
 * joined rows into a tree: each Tips holds a headline of TipsBlocks, and each block holds TipsText
 * entries. It then hands the same reversed list to both child fragments. Two full-screen
 * coach-mark dialogs are built here: a first-run instruction that can turn on daily tip
 * notifications, and a help overlay opened from the options menu that differs for the daily and
 * list views.
 */
package com.valraro.patientapp.ui.tips;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.alarms.TipAlertReceiver;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.model.Tips;
import com.valraro.patientapp.model.TipsBlock;
import com.valraro.patientapp.model.TipsHeadline;
import com.valraro.patientapp.model.TipsText;
import com.valraro.patientapp.tips.Segmentation;
import com.valraro.patientapp.tips.TipSchedule;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.util.OnSwipeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TipsFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
	private static final String TAG = TipsFragment.class.getSimpleName();
	private static final int TIPS_LOADER = 0;
	/**
	 * Fixed column positions in the rows returned by the tips content URI. The loader passes a
	 * null projection, so these must match the provider's column order.
	 */
	private static final int HEADLINE_ID = 5;
	private static final int TIP_ID = 1;
	private static final int SHOW_ISI = 2;
	private static final int TIP_TYPE = 3;
	private static final int BLOCK_ID = 12;
	private static final int BLOCK_POS = 10;
	private static final int HEADLINE_TEMPLATE = 7;
	private static final int HEADLINE_TEXT = 15;
	private static final int HEADLINE_TEXT_TYPE = 16;
	private static final int _ID = 0;

	@BindView(R.id.daily_view) TextView mDailyButton;
	@BindView(R.id.list_view) TextView mListButton;

	private TipsListFragment mListFragment;
	private TipsDailyFragment mDailyFragment;

	private List<Tips> mTips;
	private Analytics mAnalytics;
	private PreferencesManager mPreferencesManager;
	private List<TipSchedule> mAvailableTips;
	/**
	 * Tracks which tab is showing, so the help menu opens the matching coach mark. It starts true
	 * because the daily fragment is committed first.
	 */
	private boolean mDailyTipsView = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		mAnalytics = new Analytics(getActivity());

		mPreferencesManager = new PreferencesManager(getContext());
		// The first-run coach mark appears once. The flag is saved right away, so closing the
		// dialog without choosing still counts.
		if (!mPreferencesManager.getCOACHMARKCHECK()) {
			coachMarkInstruction();
			mPreferencesManager.setCOACHMARKCHECK(true);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tips_fragment, container, false);
		ButterKnife.bind(this, view);

    	// Starts or reconnects the tips query; results come back through onLoadFinished.
    	getLoaderManager().initLoader(TIPS_LOADER, null, this);

    	mDailyButton.setOnClickListener(this);
    	mListButton.setOnClickListener(this);
    	// Both children are created up front, so onLoadFinished can pass tips to each whichever
    	// tab is showing.
    	mDailyFragment = new TipsDailyFragment();
    	mListFragment = new TipsListFragment();

		getChildFragmentManager().beginTransaction().replace(R.id.container, mDailyFragment, TipsDailyFragment.class.getCanonicalName()).commit();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Casts the host to HomeActivity. Each time the view is created, it shows the ISI area,
		// highlights the tips tab and sets the title.
		final HomeActivity activity = (HomeActivity) getActivity();
		activity.setIsiVisibility(View.VISIBLE);
		activity.highlightTipsInBottomNav();
		activity.setActionBarTitle(getString(R.string.tips_fragment_title));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_help_blue, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.help:
				mAnalytics.logWithCategory("Help_QuestionMark_InfoToKnow", "Help");
				// Help opens coach mark variant 1 for the daily view and variant 2 for the list
				// view.
				if (mDailyTipsView) {
					coachMarkTipsView(1);
				}
				else {
					coachMarkTipsView(2);
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// With all tips enabled the query is unfiltered and mAvailableTips is not used.
		if (mPreferencesManager.displayAllTips()) {
			return new CursorLoader(getActivity(), PatientContract.TipsEntry.CONTENT_URI, null, null, null, null);
		}
		mAvailableTips = new Segmentation(getActivity()).getSegment().getAvailableTips();
		// Builds one placeholder per available tip. Three tips give tips.tipId IN (?,?,?), with
		// the three ids passed as selection arguments rather than written into the SQL text.
		String whereClause = "tips.tipId IN (" + TextUtils.join(",", Collections.nCopies(mAvailableTips.size(), "?")) + ")";
		String[] selectionArgs = new String[mAvailableTips.size()];
		// Selection arguments are filled in the same order as the placeholders.
		for (int i = 0; i < mAvailableTips.size(); ++i) {
			selectionArgs[i] = mAvailableTips.get(i).getTipId();
		}
		return new CursorLoader(getActivity(), PatientContract.TipsEntry.CONTENT_URI, null, whereClause, selectionArgs, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The cursor has one row per text entry, so a tip spans several consecutive rows, and this
		// loop rebuilds tips, blocks and texts from them.
		mTips = new ArrayList<>();
		TipsBlock tipsBlock;
		// blockId carries the previous row's block id across iterations. tipIndex points at the
		// already-built tip for a repeated id, and avIndex counts the distinct tips seen so far.
		int blockId = -1;
		int tipIndex = -1;
		int avIndex = 0;
		Tips tip;

		List<String> duplicateList = new ArrayList<>();
		// A loader kept across a configuration change delivers to a new fragment whose
		// onCreateLoader never ran.
		if (mAvailableTips == null && !mPreferencesManager.displayAllTips()) {
			mAvailableTips = new Segmentation(getActivity()).getSegment().getAvailableTips();
		}

		if (data != null && data.moveToFirst()) {
			while (!data.isAfterLast()) {
				boolean duplicate = false;
				// duplicateList holds ids in the same order as mTips, so the index of the matched
				// id is also the tip's index. Matching ignores case.
				for (String s : duplicateList) {
					if (s.equalsIgnoreCase(data.getString(TIP_ID))) {
						duplicate = true;
						tipIndex = duplicateList.indexOf(s);
						break;
					}
				}
				//Tips
				if (!duplicate) {
					tip = new Tips();
					tip.mSegmentationPosition = avIndex;
					if (!mPreferencesManager.displayAllTips()) {
						// The nth distinct tip takes the date of the nth available tip, so this
						// relies on rows arriving in the same tip order as mAvailableTips.
						tip.mDisplayDate = mAvailableTips.get(avIndex).getAvailableDate();
					} else {
						tip.mDisplayDate = new Date();
					}
					tip.mTipId = data.getString(TIP_ID);
					// Stored as an integer; any nonzero value means the ISI is shown for this tip.
					tip.mShowISI = data.getInt(SHOW_ISI) != 0;
					tip.mType = data.getInt(TIP_TYPE);

					//Headline
					tip.mHeadline = new TipsHeadline();
					tip.mHeadline.mLocalId = data.getInt(HEADLINE_ID);
					tip.mHeadline.mTextList = new ArrayList<>();
					tip.mHeadline.mTemplate = data.getInt(HEADLINE_TEMPLATE);

					//Tips local id
					tip.mLocalId = data.getInt(_ID);

					mTips.add(tip);

					duplicateList.add(tip.mTipId);
					avIndex++;
				} else {
					tip = mTips.get(tipIndex);
				}

				//TipsBlock
				if (blockId != data.getInt(BLOCK_ID)) {
					// A row opens a new block whenever its block id differs from the previous
					// row's. Rows for tip A with block ids 4, 4, 5 give A two blocks, and the
					// first holds two texts.
					tipsBlock = new TipsBlock();
					tipsBlock.mValue = new ArrayList<>();
					tipsBlock.mBlock = data.getInt(BLOCK_POS);
					blockId = data.getInt(BLOCK_ID);
					tip.mHeadline.mTextList.add(tipsBlock);
				} else {
					// Same block as the previous row, which was the last one added to this tip's
					// headline.
					tipsBlock = tip.mHeadline.mTextList.get(tip.mHeadline.mTextList.size() - 1);
				}
				
				//TipsText
				TipsText tipsText = new TipsText();
				// Every row adds exactly one text entry to the current block.
				tipsText.mText = data.getString(HEADLINE_TEXT);
				tipsText.mType = data.getString(HEADLINE_TEXT_TYPE);
				tipsBlock.mValue.add(tipsText);

				data.moveToNext();
			}
		}

		// An empty or null cursor still reaches this point, so both children then get an empty
		// list.
		Collections.reverse(mTips);

		// Both children receive the same list object.
		mListFragment.setTips(mTips);
		mDailyFragment.setTips(mTips);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) { }

	@Override public void onClick(View v) {
		final FragmentActivity activity = getActivity();
		switch (v.getId()) {
			case R.id.daily_view:
				mDailyTipsView = true;
				// Each tab button swaps background and text colour with the other to mark the
				// selection.
				mDailyButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.history_left_selected_background));
				mDailyButton.setTextColor(Color.WHITE);
				mListButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.history_right_background));
				mListButton.setTextColor(ContextCompat.getColor(activity, R.color.history_header_title));

				Bundle bundle = new Bundle();
				// The cast holds because onLoadFinished builds mTips as an ArrayList. Before the
				// first load mTips is null.
				bundle.putParcelableArrayList(Intent.EXTRA_TEXT, (ArrayList) mTips);

				// A fresh daily fragment is built with the tips in its arguments, where its
				// onCreateView reads them, since setTips is only called from onLoadFinished.
				mDailyFragment = new TipsDailyFragment();
				mDailyFragment.setArguments(bundle);

				getChildFragmentManager().beginTransaction().replace(R.id.container, mDailyFragment, TipsDailyFragment.class.getCanonicalName()).commit();
				mAnalytics.logWithCategory("InfoToKnow_Tap_DailyView", "Info to Know");
				break;
			case R.id.list_view:
				mDailyTipsView = false;
				mListButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.history_right_selected_background));
				mListButton.setTextColor(Color.WHITE);
				mDailyButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.history_left_background));
				mDailyButton.setTextColor(ContextCompat.getColor(activity, R.color.history_header_title));
				// The list fragment instance is reused rather than rebuilt.
				getChildFragmentManager().beginTransaction().replace(R.id.container, mListFragment, TipsDailyFragment.class.getCanonicalName()).commit();
				mAnalytics.logWithCategory("InfoToKnow_Tap_ListView", "Info to Know");
				break;
		}
	}

	public void coachMarkInstruction() {
		// A full-screen translucent dialog with no title, pinned to the top of the screen.
		final Dialog coachMark = new Dialog(this.getContext(),android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		coachMark.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = coachMark.getWindow();
		if (window != null) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.gravity = Gravity.TOP;
			window.setAttributes(attributes);
			coachMark.setContentView(R.layout.coachmark_tips_instruction);
			if (coachMark.getWindow() != null) {
			coachMark.getWindow().setDimAmount((float) 100.00);}
		}

		final ImageView helpIcon = coachMark.findViewById(R.id.help_icon);
		final LinearLayout helpInstruction = coachMark.findViewById(R.id.help_instruction);
		final LinearLayout notification = coachMark.findViewById(R.id.notification);
		View masterView = coachMark.findViewById(R.id.master_view);
		TextView yesText = coachMark.findViewById(R.id.yes_text);
		TextView laterText = coachMark.findViewById(R.id.later_text);

		// Starts on the help-icon instruction. A tap anywhere on the overlay switches it to the
		// notification prompt.
		helpIcon.setVisibility(View.VISIBLE);
		helpInstruction.setVisibility(View.VISIBLE);
		notification.setVisibility(View.GONE);

		yesText.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				try {
					mAnalytics.logWithCategory("NotifOn_Push", "Info to Know");
					// Enabling the daily preference and scheduling the alarm share one try block.
					// Any failure is only logged, and the dialog still closes.
					mPreferencesManager.setTipNotificationDaily(true);
					TipAlertReceiver alarm = new TipAlertReceiver();
					alarm.setAlarm(getContext());
				} catch (Exception e) {
					Log.e(TAG, "error setting daily tip alert.", e);
				}
				coachMark.dismiss();
			}
		});
		laterText.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				coachMark.dismiss();
			}
		});
		masterView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				helpIcon.setVisibility(View.GONE);
				helpInstruction.setVisibility(View.GONE);
				notification.setVisibility(View.VISIBLE);
			}
		});

		coachMark.show();

	}

	/**
	 * val picks the variant: 1 for the daily view, 2 for the list view. Any other value shows the
	 * default layout without logging.
	 */
	public void coachMarkTipsView( final int val) {
		final Dialog coachMark = new Dialog(this.getContext(),android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		coachMark.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = coachMark.getWindow();
		if (window != null) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.gravity = Gravity.TOP;
			window.setAttributes(attributes);
			coachMark.setContentView(R.layout.coachmark_tips_help);
			coachMark.getWindow().setDimAmount((float) 100.00);
		}

		final TextView nextText = coachMark.findViewById(R.id.next_text);
		final TextView dismissText = coachMark.findViewById(R.id.dismiss_text);
		final ImageView upIcon = coachMark.findViewById(R.id.up_icon);
		final TextView tittleText = coachMark.findViewById(R.id.tittle_text);
		final LinearLayout listView = coachMark.findViewById(R.id.listview);
		final RelativeLayout swipeLayout = coachMark.findViewById(R.id.swipe_layout);
		final RadioGroup dotGroup = coachMark.findViewById(R.id.dot_group);
		final RadioButton dot1 = coachMark.findViewById(R.id.dot1);
		final RadioButton dot2 = coachMark.findViewById(R.id.dot2);
		final Toolbar toolbar = coachMark.findViewById(R.id.toolbar);
		final LinearLayout contentLayout = coachMark.findViewById(R.id.layout);
		final LinearLayout selectItemLayout = coachMark.findViewById(R.id.selectitem);
		final TextView tipId = coachMark.findViewById(R.id.tipId);
		final TextView date = coachMark.findViewById(R.id.date);
		final TextView description = coachMark.findViewById(R.id.description);

		if (val == 1) {

			mAnalytics.logWithCategory("Help_InfoToKnowDaily_TapCard", "Help");
		}
		else if (val == 2) {
			mAnalytics.logWithCategory("Help_InfoToKnowList_TapTitle", "Help");

			// The list variant shows the up arrow and hides the next button and the page dots.
			listView.setVisibility(View.VISIBLE);
			swipeLayout.setVisibility(View.VISIBLE);
			upIcon.setVisibility(View.VISIBLE);
			nextText.setVisibility(View.GONE);
			dotGroup.setVisibility(View.INVISIBLE);
			toolbar.setVisibility(View.VISIBLE);
			dismissText.setText(R.string.tips_3_1_1_cm_btn_tap);
			tittleText.setText(R.string.tips_3_1_2_cm_tittle);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins set this way are in pixels.
			params.setMargins(17, 0, 17, 0);
			tittleText.setLayoutParams(params);
			contentLayout.setPadding(0, 10, 0, 0);
			toolbar.setVisibility(View.VISIBLE);
			selectItemLayout.setVisibility(View.INVISIBLE);
			// Concatenating with an empty string turns the stored values into text for a sample
			// list row.
			tipId.setText("" + mPreferencesManager.getTipId());
			date.setText("" + mPreferencesManager.getTipDate());
			description.setText(mPreferencesManager.getTipDescription());
		}

		final View masterView = coachMark.findViewById(R.id.master_view);

		masterView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// A tap on the overlay closes it only on the second daily page, or in the list
				// variant where the up arrow is visible.
				if (dot2.isChecked()) {
					coachMark.dismiss();
				} else if(upIcon.getVisibility() == View.VISIBLE) {
					coachMark.dismiss();
				}
			}
		});

		swipeLayout.setOnTouchListener(new OnSwipeListener(getActivity()) {
			@Override
			public void onSwipeRight() {
				// Swiping right goes back to the first daily page, but only while the next button
				// is hidden.
				if (nextText.getVisibility() == View.GONE) {

					mAnalytics.logWithCategory("Help_InfoToKnowDaily_TapCard", "Help");

					nextText.setVisibility(View.VISIBLE);
					dot1.setChecked(true);
					dot2.setChecked(false);
					tittleText.setText(R.string.tips_3_0_3_cm_tittle);
					nextText.setText(R.string.tips_3_0_3_cm_btn_next);
					dismissText.setText(R.string.tips_3_0_3_cm_btn_dismiss);
					coachMark.setCanceledOnTouchOutside(true);
				}
			}

			@Override
			public void onSwipeLeft() {
				// Swiping left acts as a tap on next, and only while next is showing.
				if (nextText.getVisibility() == View.VISIBLE) {
					nextText.performClick();
				}
			}

			@Override
			public void onTouch() {

			}
		});

		nextText.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				mAnalytics.logWithCategory("Help_InfoToKnowDaily_Swipe", "Help");

				// Moves to the second page: next is hidden and the second dot is checked, which
				// lets an overlay tap close the dialog.
				nextText.setVisibility(View.GONE);
				dot1.setChecked(false);
				dot2.setChecked(true);
				tittleText.setText(R.string.tips_3_1_1_cm_tittle);
				dismissText.setText(R.string.tips_3_1_1_cm_btn_tap);
				coachMark.setCanceledOnTouchOutside(true);
			}
		});

		dismissText.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				coachMark.dismiss();
			}
		});

		coachMark.show();
	}

}
