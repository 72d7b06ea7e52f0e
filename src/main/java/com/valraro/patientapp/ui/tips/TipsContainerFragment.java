/*
 * Shows one tip as a two-sided card: the headline side first, and a body side reached by tapping
 * the flip area. The Tips object comes from the fragment arguments. GetMediaTask reads the
 * headline's media from the database and then puts the headline child fragment into
 * R.id.container, while a CursorLoader reads the body rows and onLoadFinished rebuilds mTip.mBody
 * from them. flipTip swaps the child fragment between headline and body, picking the layout by tip
 * id or template, and logs analytics for some bodies. The host activity must implement
 * BackHandlerInterface and is told which container is selected on start, when it becomes visible
 * and before each flip to the body.
 */
package com.valraro.patientapp.ui.tips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.model.Tips;
import com.valraro.patientapp.model.TipsAction;
import com.valraro.patientapp.model.TipsBlock;
import com.valraro.patientapp.model.TipsBody;
import com.valraro.patientapp.model.TipsMedia;
import com.valraro.patientapp.model.TipsText;
import com.valraro.patientapp.ui.tips.body.BodyTemplate10Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate11Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate12Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate13Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate14Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate1Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate2Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate3Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate4Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate5Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate6Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate7BulletsFragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate7Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate8Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate9Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTip15Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTip21aFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip21bFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip25aFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip25bFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip27cFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip27dFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip28Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTip31b3aFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip31b3bFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip33b1aFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip33b1bFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip43aFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip43bFragment;
import com.valraro.patientapp.ui.tips.headline.Headline1Fragment;
import com.valraro.patientapp.ui.tips.headline.Headline2Fragment;
import com.valraro.patientapp.ui.tips.headline.Headline3Fragment;
import com.valraro.patientapp.ui.tips.headline.Headline4Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as both the click listener for the flip area and the loader callbacks for the body query,
 * so both are wired with this.
 */
public class TipsContainerFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

	private static final String TAG = TipsContainerFragment.class.getSimpleName();
	/**
	 * Set in onAttach from the host activity; the null check in setSelectedTipsContainerThis only
	 * matters before attach.
	 */
	protected BackHandlerInterface backHandlerInterface;
	/**
	 * Argument keys shared with the headline and body child fragments, which read the values under
	 * these names.
	 */
	public static final String TIP_ORDER = "TipOrder";
	public static final String TIP_ID = "TipId";
	public static final String DISPLAY_DATE = "DisplayDate";
	public static final String IMAGES_B_TEMPLATE = "bTemplate";
	/**
	 * Tip id whose template 11 body gets IMAGES_B_TEMPLATE set to true in getBodyFragment.
	 */
	public static final String B_TIP_ID = "30";
	/**
	 * Tip ids whose template 2 headline gets DARK_STYLE set to true; matching uses List.contains,
	 * so it is exact and case-sensitive.
	 */
	public static final String[] DARK_TEXT_COLOR = {"6a","6b","22a","22b"};
	/**
	 * Headline template that getHeadlineFragment maps to Headline3Fragment; onCreateView checks
	 * the literal 3 for the same case to hide the flip area.
	 */
	public static final int SURVEY_TEMPLATE = 3;
	public static final String DARK_STYLE = "Dark";
    @BindView(R.id.flipContainer)
    View mFlipContainer;
    @BindView(R.id.flip)
    ImageView mFlipButton;
    @BindView(R.id.flipText)
    TextView mFlipText;
    @BindView(R.id.idText)
    TextView mTipId;

    /**
     * False while the headline side is showing and true while the body is showing, so it tells
     * which side the next flip will show; starts false and is inverted at the end of every flipTip
     * that gets past its early return.
     */
    boolean mDisplayHeadline;
    private Analytics mAnalytics;

    // variable to keep track of which body section has been selected
    private int mSelectedBody;

    /**
     * Tip shown by this card, taken from the arguments in onCreateView; its mBody is filled by
     * onLoadFinished and its headline media list by GetMediaTask.
     */
    private Tips mTip;
    /**
     * Loader id used both to start the body query and to restart it when the selected body
     * changes.
     */
    public static final int BODY_LOADER = 0;
    // Column indices of the tips body query
    public static final int TEMPLATE = 7;
    /**
     * These are positions in the row returned by the body content URI with a null projection, so a
     * change to that row's column order must be mirrored here.
     */
    public static final int BODY_ID = 4;
    public static final int BLOCK_ID = 13;
    public static final int TEXT_VALUE = 16;
    public static final int TEXT_TYPE = 17;
    public static final int ACTION_TYPE = 19;
    public static final int ACTION_TITLE = 20;
    public static final int ACTION_URL = 21;


	/**
	 * Fails with ClassCastException when the host does not implement BackHandlerInterface, before
	 * super.onAttach runs; the check uses getActivity() rather than the context argument.
	 */
	@Override
	public void onAttach(final Context context) {
		if (getActivity() instanceof  BackHandlerInterface) {
			backHandlerInterface = (BackHandlerInterface) getActivity();
		} else {
			throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
		}

		super.onAttach(context);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Analytics helper used only by flipTip when a body is shown.
        mAnalytics = new Analytics(getActivity());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		View rootView = inflater.inflate(R.layout.tips_fragment_container, container, false);
        // Binds the flip views before anything below touches mTipId or mFlipContainer.
        ButterKnife.bind(this, rootView);

		// Get the Tips object from the arguments
		mTip = getArguments().getParcelable(Intent.EXTRA_TEXT);

        // The arguments must hold a Tips under Intent.EXTRA_TEXT, since mTip is used right away;
        // with the display-all-tips preference on, the tip id is written into the id label.
        if(new PreferencesManager(getActivity()).displayAllTips()){
            mTipId.setText(mTip.mTipId);
        }
		// Tips medias are in a different table so a Task is used to get them
        // and adds them to the Tips headline object
        new GetMediaTask().execute();


		/**
		 * Survey headlines (template 3) hide the flip button, all other headlines
		 * flip when the container is clicked
		 */
		if(mTip.mHeadline.mTemplate == 3){
            mFlipContainer.setVisibility(View.GONE);
        }else{
            mFlipContainer.setOnClickListener(this);
        }

        // Loader callbacks may fire before or after GetMediaTask; mTip.mBody stays null until
        // onLoadFinished runs, so flipTip does not flip to the body before then.
        getLoaderManager().initLoader(BODY_LOADER, null, this);

		// Returns the root view for the fragment
		return rootView;
	}

	/**
	 * Registers this container with the host whenever it is reported visible, so the host's
	 * selected container follows the page on screen.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			setSelectedTipsContainerThis();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration also happens on every start, independent of visibility callbacks.
		setSelectedTipsContainerThis();
	}

	/**
	 * Hands this fragment to the host as the selected container; does nothing while
	 * backHandlerInterface is unset.
	 */
	public void setSelectedTipsContainerThis() {
		if (backHandlerInterface != null) {
			backHandlerInterface.setSelectedTipsContainerFragment(this);
		}
	}

    /**
	 * Implementation of the click listeners for clickable elements in the
	 * headline or body
	 * fragments
	 */
	@Override
	public void onClick(final View view) {
		// if the user taps or clicks the flip button or its container flip
		if (view.getId() == R.id.flip || view.getId() == R.id.flipContainer) {
			flipTip();
		}
	}

    /**
     * Builds the body query for the tips row whose _id matches the selection; for tips 31b, 32b
     * and 33b (compared case-insensitively) the value is mLocalId plus mSelectedBody, for all
     * others mLocalId alone. It reads the current mSelectedBody, so setSelectedBody sets it before
     * restarting the loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // tip local id is needed to get the body
        String localTipId = String.valueOf(mTip.mLocalId);
        String[] idSelection;
        // for some tips the tip key is the key+selected body
        if(mTip.mTipId.equalsIgnoreCase("31b") || mTip.mTipId.equalsIgnoreCase("32b") || mTip.mTipId.equalsIgnoreCase("33b")) {
            idSelection = new String[]{String.valueOf(mTip.mLocalId+mSelectedBody)};
        }else {
            idSelection = new String[]{localTipId};
        }
        // Null projection and sort order return all columns in the provider's order, which the
        // column index constants rely on.
        return new CursorLoader(
                getActivity(),
                PatientContract.TipsBodyEntry.CONTENT_URI,
                null,
                "tips._id = ?",
                idSelection,
                null
        );
    }

    /**
     * Finished querying the database, create the TipsBody object of the Tips object
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {

        // A body is always built and assigned, even for a null or empty cursor, in which case it
        // has no blocks, no action and the default template and id.
        TipsBody body = new TipsBody();
        body.mTipsBlocks = new ArrayList<>();

        if(cursor != null && cursor.moveToFirst()) {

            // Template, body id and action come from the first row only; later rows are used just
            // for their block and text columns.
            body.mTemplate = cursor.getInt(TEMPLATE);
            body.mLocalId = cursor.getInt(BODY_ID);

            // if the action title is null don't create a TipsAction object
            if(!cursor.isNull(ACTION_TITLE)) {

                TipsAction action = new TipsAction();
                action.mTitle = cursor.getString(ACTION_TITLE);
                action.mType = cursor.getString(ACTION_TYPE);
                action.mUrl = cursor.getString(ACTION_URL);

                body.mAction = action;
            }

            // Rows are grouped by consecutive BLOCK_ID: a changed id starts a new TipsBlock, an
            // equal id appends to the last one. Example: ids 5, 5, 9 give two blocks holding two
            // and one texts; ids 5, 9, 5 give three blocks, since only the previous id is
            // compared. Starting at -1 makes the first row open a block unless its id is -1.
            int blockId = -1;
            TipsBlock block = null;

            while(!cursor.isAfterLast()) {
                if(blockId != cursor.getInt(BLOCK_ID)){
                    block = new TipsBlock();
                    body.mTipsBlocks.add(block);
                    block.mValue = new ArrayList<>();
                    blockId = cursor.getInt(BLOCK_ID);
                } else {
                    block = body.mTipsBlocks.get(body.mTipsBlocks.size()-1);
                }

                // Each row adds one text, with its type and value, to the current block.
                TipsText tipsText = new TipsText();
                tipsText.mType = cursor.getString(TEXT_TYPE);
                tipsText.mText = cursor.getString(TEXT_VALUE);

                block.mValue.add(tipsText);
                cursor.moveToNext();
            }

        }

        // Setting mBody lets flipTip show the body; after setSelectedBody the previous body stays
        // in place until this runs again.
        mTip.mBody = body;
    }

    /**
     * Nothing to release, as the cursor is not kept beyond onLoadFinished.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Loads the headline's media off the main thread, stores them on mTip.mHeadline and only then
     * shows the first headline fragment, so the container stays empty until the task finishes.
     */
    protected class GetMediaTask extends AsyncTask<Void, Void, List<TipsMedia>> {
		// Column indices of the headline media query
		static final int POSITION = 4;
		static final int TYPE = 5;
		static final int URL = 6;

		private final String TAG = GetMediaTask.class.getSimpleName();

		/**
		 * Created in onPreExecute on the main thread while the fragment is attached, then used in
		 * doInBackground.
		 */
		private  PatientDbHelper mOpenHelper;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mOpenHelper = new PatientDbHelper(getActivity());
		}

		@Override
		protected List<TipsMedia> doInBackground(Void... voids) {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            // Media are linked through the headline's local id, matched against
            // headlineMedia.headline in the join.
            String[] args = {String.valueOf(mTip.mHeadline.mLocalId)};
            // Start building the List of TipsMedia
            List<TipsMedia> tipsMedias = new ArrayList<>();
			// POSITION, TYPE and URL index the joined row that holds all columns of both tables,
			// so they depend on the column order of those two tables.
			Cursor cur = sHeadlineMedia.query(db,
                    null,
                    "headline = ?",
                    args,
                    null,
                    null,
                    null);

			// Cursor and database are closed in finally, even when reading a row throws; the list
			// is returned empty when there is no media.
			try {
				if (cur != null && cur.moveToFirst()) {
					while (!cur.isAfterLast()) {

						TipsMedia media = new TipsMedia();
						media.mPosition = cur.getString(POSITION);
						media.mType = cur.getString(TYPE);
						media.mUrl = cur.getString(URL);

						tipsMedias.add(media);

						cur.moveToNext();
					}
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
				db.close();
			}

			return tipsMedias;
		}

		@Override
		protected void onPostExecute(List<TipsMedia> result) {
			try {
				// The list is attached even when the headline is not shown now, so a later
				// getHeadlineFragment passes the headline with its media.
				mTip.mHeadline.mMediaList = result;
				Activity activity = getActivity();

                // Only show the headline while the hosting activity is still alive,
                // otherwise getChildFragmentManager could crash, and while the card has not been
                // flipped to its body.
				if (activity != null && !activity.isDestroyed() && !mDisplayHeadline) {
					getChildFragmentManager().beginTransaction()
							.replace(R.id.container, getHeadlineFragment())
							.commit();
				}
			} catch (Exception e) {
				// Any failure while storing or showing the headline is only logged, leaving the
				// container without a headline.
				Log.e(TAG, "Error", e);
			}
		}
	}

	/***********************************
	 * Query builder joining the headline media with the tips media
	 **********************************/

    public static final SQLiteQueryBuilder sHeadlineMedia = new SQLiteQueryBuilder();
    static {
		// Shared by all instances; each joined row pairs a headlineMedia link with the tipsMedia
		// record named by headlineMedia.media.
		sHeadlineMedia.setTables(
				"headlineMedia INNER JOIN tipsMedia ON headlineMedia.media = tipsMedia._id");
	}

	/**
	 * Reads from mTip, so onCreateView must have run.
	 */
	public String getTipId(){
		return mTip.mTipId;
	}

    /**
     * Stores the chosen body and restarts the body loader so onLoadFinished rebuilds mTip.mBody;
     * the value also picks the custom layouts for 31b and 33b and the analytics label in flipTip.
     */
    public void setSelectedBody(int tipBodySelected){
        mSelectedBody = tipBodySelected;
        getLoaderManager().restartLoader(BODY_LOADER, null, this);
    }

	/**
	 * Implemented by the host activity to learn which tips container is currently selected.
	 */
	public interface BackHandlerInterface {
		void setSelectedTipsContainerFragment(TipsContainerFragment fragment);
	}

    /**
     * Method called when users wants to flip the tip. It has all logic to build the correct fragment
     * and logs analytics for some tips when the body is shown
     */
    public void flipTip(){
        // The body is not loaded yet, so there is nothing to flip to.
        if (!mDisplayHeadline && mTip.mBody == null) {
            return;
        }
        // The activity supplies the drawables for the flip icon below.
        FragmentActivity activity = getActivity();
        // The headline is next when the body is showing: a fresh headline fragment, a white flip
        // icon and the learn-more label.
        if(mDisplayHeadline) {
            // Flip to the appropriate headline layout
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.flip_in, R.anim.flip_out)
                    .replace(R.id.container, getHeadlineFragment())
                    .commit();
            mFlipButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.tips_flip_white));
            mFlipText.setTextColor(Color.WHITE);
            mFlipText.setText(getString(R.string.tap_learn_more));
        }else {
        	// Re-registering before showing the body makes the host treat this container as
        	// selected whenever its body is open.
        	setSelectedTipsContainerThis();
            // Flip to the appropriate body layout
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.flip_in, R.anim.flip_out)
                    .replace(R.id.container, getBodyFragment())
                    .commit();
            mFlipButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.tips_flip_black));
            mFlipText.setTextColor(Color.BLACK);
            mFlipText.setText(getString(R.string.tap_flip));

            // call analytics
            String tipId = mTip.mTipId;
            int selectedBody = mSelectedBody;
            String bodyText = null;
            // Only tips 31b, 32b and 33b with a selected body of 1 to 4 get a label, matched
            // case-sensitively unlike the loader's check. The event name joins prefix, tip id and
            // label, so 31b with body 2 logs Tip_Clicks_Tip31b_Save.
            switch (tipId){
                case "31b":
                    switch (selectedBody){
                        case 1:
                            bodyText = "_GettingRx";
                            break;
                        case 2:
                            bodyText = "_Save";
                            break;
                        case 3:
                        case 4:
                            bodyText = "_TipsTools";
                            break;
                    }
                    break;
                case "32b":
                    switch (selectedBody){
                        case 1:
                            bodyText = "_WhatToExpect";
                            break;
                        case 2:
                        case 3:
                            bodyText = "_PatientPersp";
                            break;
                        case 4:
                            bodyText = "_GettingRx";
                            break;
                    }
                    break;
                case "33b":
                    switch (selectedBody){
                        case 1:
                        case 2:
                            bodyText = "TipsRecipesAdv";
                            break;
                        case 3:
                            bodyText = "_GettingRx";
                            break;
                        case 4:
                            bodyText = "_Connect";
                            break;
                    }
                    break;
            }


            // Any other tip or selection leaves bodyText null and logs nothing.
            if(bodyText != null){
                mAnalytics.log("Tip_Clicks_Tip"+tipId+bodyText, tipId, "Tip CTA","Info to Know" );
            }

        }
        // reverse the boolean which keeps track of which view is displayed
        mDisplayHeadline = !mDisplayHeadline;
    }

	/**
	 * True means the body is currently showing.
	 */
	public boolean isDisplayHeadline() {
		return mDisplayHeadline;
	}

    /**
     * Method to determine which headline fragment to use based on the headline template
     */
	public Fragment getHeadlineFragment(){
		// Returns a new fragment for headline templates 1 to 4 and null for any other template, in
		// which case the arguments are built but never attached.
		Fragment headlineFragment = null;
		Bundle args = new Bundle();
		switch (mTip.mHeadline.mTemplate){
			case 1:
				headlineFragment = new Headline1Fragment();
				break;
			case 2:
				headlineFragment = new Headline2Fragment();
                // Example: tip 22a gets DARK_STYLE true, while tip 22 is not in the list and does
                // not.
                if(Arrays.asList(DARK_TEXT_COLOR).contains(mTip.mTipId)) {
                    args.putBoolean(DARK_STYLE, true);
                }
                break;
			case SURVEY_TEMPLATE:
				headlineFragment = new Headline3Fragment();
				// Survey headlines also receive the tip id.
				args.putString(TIP_ID, mTip.mTipId);
				break;
			case 4:
				headlineFragment = new Headline4Fragment();
				break;

		}

		// Every headline fragment gets the headline itself, the segmentation position and the
		// display date.
		args.putParcelable(Intent.EXTRA_TEXT, mTip.mHeadline);
		args.putInt(TIP_ORDER, mTip.mSegmentationPosition);
		args.putSerializable(DISPLAY_DATE,mTip.mDisplayDate);
		if(headlineFragment != null){
			headlineFragment.setArguments(args);
		}
		return headlineFragment;
	}

    /**
     * Method to determine which body fragment to use based on the body template
     */
	public Fragment getBodyFragment(){
		// Requires mTip.mBody, which flipTip checks before calling; a tip-id layout wins over the
		// template. Example: tip 33b with body 1 gets BodyTip33b1aFragment, while with body 3 it
		// has no custom layout and its body template decides.
		Fragment bodyFragment = null;
		Bundle args = new Bundle();

        // check if the current tip is one of the tips that needs a specific layout that can
        // only be set using the tips id
        bodyFragment = getBodyFragmentForTip(mTip.mTipId);

        /**
         *   otherwise the fragment is chosen by the body template
         */
        if(bodyFragment == null) {

            // Templates outside 1 to 14 leave bodyFragment null.
            switch (mTip.mBody.mTemplate) {
                case 1:
                    bodyFragment = new BodyTemplate1Fragment();
                    break;
                case 2:
                    bodyFragment = new BodyTemplate2Fragment();
                    break;
                case 3:
                    bodyFragment = new BodyTemplate3Fragment();
                    break;
                case 4:
                    bodyFragment = new BodyTemplate4Fragment();
                    break;
                case 5:
                    bodyFragment = new BodyTemplate5Fragment();
                    break;
                case 6:
                    bodyFragment = new BodyTemplate6Fragment();
                    break;
                case 7:
                    bodyFragment = new BodyTemplate7Fragment();
                    break;
                case 8:
                    bodyFragment = new BodyTemplate8Fragment();
                    break;
                case 9:
					bodyFragment = new BodyTemplate9Fragment();
                    break;
                case 10:
					bodyFragment = new BodyTemplate10Fragment();
                    break;
                case 11:
					bodyFragment = new BodyTemplate11Fragment();
                    // Compared case-insensitively with B_TIP_ID.
                    if (B_TIP_ID.equalsIgnoreCase(mTip.mTipId)) {
                        args.putBoolean(IMAGES_B_TEMPLATE, true);
                    }
                    break;
                case 12:
					bodyFragment = new BodyTemplate12Fragment();
                    break;
                case 13:
					bodyFragment = new BodyTemplate13Fragment();
                    break;
                case 14:
					bodyFragment = new BodyTemplate14Fragment();
                    break;

            }
        }
		// if bodyFragment is not null set the arguments otherwise don't do anything.
		if(bodyFragment != null) {
			// Every body fragment gets the body, segmentation position, tip id and display date.
			args.putParcelable(Intent.EXTRA_TEXT, mTip.mBody);
			args.putInt(TIP_ORDER, mTip.mSegmentationPosition);
			args.putString(TIP_ID, mTip.mTipId);
            args.putSerializable(DISPLAY_DATE,mTip.mDisplayDate);
            bodyFragment.setArguments(args);

        }
		return bodyFragment;
	}

    /**
     * This method will check to see if a custom fragment needs to be called by using the tips key.
     * @param key Tips key
     * @return the custom fragment, or null if the tip has none
     */
	private Fragment getBodyFragmentForTip(String key){
        // Exact, case-sensitive match on the tip key; returns null for any other key, and for 31b
        // or 33b when mSelectedBody has no custom layout (31b only has them for 3 and 4, 33b only
        // for 1 and 2).
        Fragment bodyFragment = null;
        // A null key throws NullPointerException from the String switch.
        switch(key){
            case "8b":
            case "39b":
                // Both tips use the bullets layout
                bodyFragment = new BodyTemplate7BulletsFragment();
                break;
            case "15":
                bodyFragment = new BodyTip15Fragment();
                break;
            case "21a":
                bodyFragment = new BodyTip21aFragment();
                break;
            case "21b":
                bodyFragment = new BodyTip21bFragment();
                break;
            case "25a":
                bodyFragment = new BodyTip25aFragment();
                break;
            case "25b":
                bodyFragment = new BodyTip25bFragment();
                break;
            case "27c":
                bodyFragment = new BodyTip27cFragment();
                break;
            case "27d":
                bodyFragment = new BodyTip27dFragment();
                break;
            case "28":
                bodyFragment = new BodyTip28Fragment();
                break;
            case "31b":
                if(mSelectedBody == 3){
                    bodyFragment = new BodyTip31b3aFragment();
                }else if(mSelectedBody == 4){
                    bodyFragment = new BodyTip31b3bFragment();
                }
                break;
            case "33b":
                if(mSelectedBody == 1){
                    bodyFragment = new BodyTip33b1aFragment();
                }else if(mSelectedBody == 2){
                    bodyFragment = new BodyTip33b1bFragment();
                }
                break;
            case "43a":
                bodyFragment = new BodyTip43aFragment();
                break;
            case "43b":
                bodyFragment = new BodyTip43bFragment();
                break;
        }

        return bodyFragment;
    }

}
