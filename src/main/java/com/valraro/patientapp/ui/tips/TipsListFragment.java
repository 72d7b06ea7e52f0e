/*
 * Shows a list of tips, leaves out any whose id is in SURVEY_TIPS, and expands one tip at a time
 * into a detail cell when it is tapped. A tap on a different row starts GetBodyTask, which reads
 * the tip's body blocks and optional action from the database off the main thread. The task then
 * stores the body on the tip and marks that row selected, and the adapter redraws the row with the
 * detail layout. A tap on the open row collapses it. Action links in the detail cell lead to
 * contacts, the menu drawer, a browser, a support call or another screen.
 */
package com.valraro.patientapp.ui.tips;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.data.PatientProvider;
import com.valraro.patientapp.managers.OpenInBrowserManager;
import com.valraro.patientapp.managers.PhoneCallManager;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.model.Tips;
import com.valraro.patientapp.model.TipsAction;
import com.valraro.patientapp.model.TipsBlock;
import com.valraro.patientapp.model.TipsBody;
import com.valraro.patientapp.model.TipsText;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tips.action.CreateContactAction;
import com.valraro.patientapp.ui.tracker.ChooseConditionFragment;
import com.valraro.patientapp.ui.tracker.ChooseSymptomActionFragment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the list's item click listener; the ListView itself is bound by ButterKnife in
 * onCreateView.
 */
public class TipsListFragment extends Fragment implements AdapterView.OnItemClickListener {


    /**
     * Action URL values that, with type VIEW_ID, choose which screen executeAction opens.
     */
    public static final String PSELFIE = "PSelfie";
    public static final String TRACKER = "Tracker";

    /**
     * Must be set through setTips before the adapter is first queried, because getCount calls
     * size() on it.
     */
    private List<Tips> mTips;

    /**
     * Action type codes that executeAction compares against: URL_ID opens a browser, CALL_ID calls
     * support and VIEW_ID opens an in-app screen named by the URL.
     */
    public static final String URL_ID = "1";
    public static final String CALL_ID = "2";
    public static final String VIEW_ID = "3";


    @BindView(R.id.listView)
    ListView mListView;

    private PhoneCallManager mPhoneCallManager;

    private TipsAdapter mAdapter;
    /**
     * Ids that setTips removes. Matching is exact string equality, so an id such as "31b" is kept.
     */
    public static final String[] SURVEY_TIPS = new String[]{"19", "27", "31", "32", "33", "34"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view;
        view = inflater.inflate(R.layout.tips_fragment_list, container, false);
        // Binding has to happen before mListView is used below; it assigns the field through
        // TipsListFragment_ViewBinding.
        ButterKnife.bind(this, view);

        // The adapter constructor calls getActivity(), so it is built here while the fragment is
        // attached.
        mAdapter = new TipsAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        ((HomeActivity) getActivity()).setIsiVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Builds a new list instead of filtering in place, so the caller's list is left unchanged; ids
     * 18, 19, 20 give a list of 18 and 20. A later call is not shown until the adapter is
     * notified.
     */
    public void setTips(List<Tips> tips) {
        mTips = new ArrayList<>();
        List<String> surveyTipsAsList = Arrays.asList(SURVEY_TIPS);
        for (Tips tip: tips){
            if (!surveyTipsAsList.contains(tip.mTipId))
            {
                mTips.add(tip);
            }
        }
    }

    // opens tip details (AsyncTask needed to execute DB query without blocking main UI)
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

        // The selected position changes only in GetBodyTask.onPostExecute, so the detail cell
        // appears once the query finishes; a second tap on the same row before then starts another
        // query.
        if (pos != mAdapter.getSelectedPos()) {

            new GetBodyTask().execute(pos);
        } else {
            // closes tip details
            mAdapter.setSelectedPos(TipsAdapter.EMPTY_POS);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Two view types keep separate recycled views for the two layouts: the selected row uses the
     * detail layout and every other row the compact one.
     */
    class TipsAdapter extends BaseAdapter {

        public static final int DETAIL_CELL = 0;
        public static final int TIPS_CELL = 1;
        public static final int VIEW_TYPES = 2;
        /**
         * Means no row is selected; getItemViewType never matches it, because positions start at
         * zero.
         */
        public static final int EMPTY_POS = -1;

        private int mSelectedPos = EMPTY_POS;
        private final LayoutInflater mInflater;
        /**
         * Both formats are built from string resources; the date format uses Locale.ENGLISH, so
         * month names do not follow the device language.
         */
        final DecimalFormat mFormatter;
        final SimpleDateFormat format;

        public TipsAdapter() {
            mInflater = getActivity()
                    .getLayoutInflater();
            mFormatter = new DecimalFormat(getActivity()
                    .getString(R.string.decimal_format));
            format = new SimpleDateFormat(
                    getString(R.string.tips_date_format),
                    Locale.ENGLISH);

        }

        public int getSelectedPos() {
            return mSelectedPos;
        }

        public void setSelectedPos(int selectedPos) {
            mSelectedPos = selectedPos;
        }

        @Override
        public int getCount() {
            return mTips.size();
        }

        @Override
        public Object getItem(int position) {
            return mTips.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they shift whenever mTips changes.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPES;
        }

        @Override
        public int getItemViewType(int position) {
            // With mSelectedPos 2, row 2 returns DETAIL_CELL and rows 0, 1 and 3 return TIPS_CELL.
            return (mSelectedPos == position) ? DETAIL_CELL : TIPS_CELL;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Tips tip = mTips.get(position);
            final View view;

            // convertView is not reused; each call inflates a new layout of the matching type.
            if(getItemViewType(position) == TIPS_CELL) {
                view = mInflater.inflate(R.layout.tips_cell_list, null);
            } else {

                view = mInflater.inflate(R.layout.tips_cell_detail_list, null);
                // GetBodyTask sets mBody before it selects this row, so a detail cell has a body
                // here.
                final List<TipsBlock> body = tip.mBody.mTipsBlocks;

                if(body != null && body.size() > 0) {
                    final TextView textView = view.findViewById(R.id.body);
                    final StringBuilder stringBuilder = new StringBuilder();
                    // Each block becomes one line: its text runs are joined with no separator and
                    // a newline ends the block, so blocks ["A","B"] and ["C"] give "AB\nC\n".
                    for (TipsBlock block : body) {
                        for (TipsText text : block.mValue) {
                            stringBuilder.append(text.mText);
                        }
                        stringBuilder.append("\n");
                    }
                    textView.setText(stringBuilder);
                }

                final String tipId = tip.mTipId;
                // Tips with ids 41 and 47 never show an action link, even when their body has one.
                if(!tipId.equals("41") && !tipId.equals("47")) {
                    final TipsAction tipAction = tip.mBody.mAction;
                    if(tipAction != null) {
                        final TextView textView = view.findViewById(R.id.action);
                        // The whole title, plus a trailing '>', is underlined so that it reads as
                        // a link.
                        final SpannableString content = new SpannableString(tipAction.mTitle+">");
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        textView.setText(content);

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int selector;
                                // Two URL values name in-app targets directly. Any other URL falls
                                // through to executeAction, which decides by the action type.
                                switch (tipAction.mUrl) {
                                    case "AddContact":
                                        selector = 0;
                                        break;

                                    case "Reminders":
                                        selector = 1;
                                        break;

                                    default:
                                        selector = -1;
                                }

                                switch (selector) {
                                    case 0:
                                        new CreateContactAction(getActivity()).startActivity();
                                        break;

                                    case 1:
                                        ((HomeActivity)getActivity()).openMenuDrawer();
                                        break;
                                    default:
                                        executeAction(tipAction.mType, tipAction.mUrl);
                                        break;
                                }
                            }
                        });
                    }
                }

            }

            // A new holder is filled for each inflated view and stored as the view's tag.
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tipId = view.findViewById(R.id.tipId);
            viewHolder.date = view.findViewById(R.id.date);
            viewHolder.title = view.findViewById(R.id.description);
            view.setTag(viewHolder);

            // Numbers tips in reverse order: with 5 tips, position 0 shows 5 and position 4 shows
            // 1, formatted with the decimal_format pattern.
            viewHolder.tipId.setText(mFormatter.format(mTips.size()-position));
            viewHolder.date.setText(format.format(tip.mDisplayDate));

            final List<TipsBlock> headline = tip.mHeadline.mTextList;
            if(headline != null && headline.size() > 0) {
                final StringBuilder stringBuilder = new StringBuilder();
                // Unlike the body, each headline run is followed by a space before the block's
                // newline.
                for(TipsBlock block : headline) {
                    for(TipsText text : block.mValue) {
                        stringBuilder.append(text.mText);
                        stringBuilder.append(" ");
                    }
                    stringBuilder.append("\n");
                }

                viewHolder.title.setText(stringBuilder);
            }

            // Each time the first row is drawn, its shown number, date and headline are saved to
            // preferences, so the saved values follow the current first tip.
            if(position == 0) {
                PreferencesManager pref = new PreferencesManager(getActivity());
                pref.setTipId("" + viewHolder.tipId.getText().toString());
                pref.setTipDate("" + viewHolder.date.getText().toString());
                pref.setTipDescription("" + viewHolder.title.getText().toString());
            }

            return view;
        }

        class ViewHolder {

            TextView tipId;
            TextView date;
            TextView title;
        }

        /**
         * Maps the type code to a selector first and then acts on it; an unknown type does
         * nothing, and a VIEW_ID URL other than PSELFIE or TRACKER also does nothing.
         */
        public void executeAction(String type, String url) {

            int selector;
            switch (type) {
                case URL_ID:
                    selector = 0;
                    break;
                case CALL_ID:
                    selector = 1;
                    break;
                case VIEW_ID:
                    selector = 2;
                    break;
                default:
                    selector = -1;
            }

            switch (selector) {
                case 0:
                    // If URL field is an URL, open it in browser
                    new OpenInBrowserManager(getActivity()).openInBrowser(url);
                    break;

                // The manager is kept in mPhoneCallManager so that onRequestPermissionsResult can
                // repeat callSupportPlus once request code 1 is granted.
                case 1:
                    // Call support

                    mPhoneCallManager = new PhoneCallManager(TipsListFragment.this);
                    mPhoneCallManager.callSupportPlus();


                    break;

                case 2:
                    switch(url) {

                        // If URL field has a valid view identifier, show it
                        case PSELFIE:
                            // An exception from opening the selfie screen is printed and otherwise
                            // ignored, and the list stays on screen.
                            try {
                                ((HomeActivity) getActivity()).openPselfies();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case TRACKER:
                            PreferencesManager preferences = new PreferencesManager(getActivity());
                            // When nothing is being tracked (0), the condition chooser replaces
                            // the container with no back-stack entry. Otherwise the symptom action
                            // screen replaces it under the tracker tag and can be left with Back.
                            if(preferences.getCurrentlyTracking() == 0) {
                                final Fragment fragment = new ChooseConditionFragment();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                            } else {
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.container, new ChooseSymptomActionFragment(), getString(R.string.tracker_action_tag))
                                        .addToBackStack(null)
                                        .commit();
                            }
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result is checked, and only for request code 1; any other code
                // goes straight to the superclass.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPhoneCallManager.callSupportPlus();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, so the helper is created and the
     * adapter updated there, while the query runs in doInBackground.
     */
    private class GetBodyTask extends AsyncTask<Integer, Void, TipsBody> {

        private PatientDbHelper mOpenHelper;
        private Tips mTip;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes those writes visible
         * across the two threads.
         */
        private int mPos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mOpenHelper = new PatientDbHelper(getActivity());

        }

        @Override
        protected void onPostExecute(TipsBody body) {
            super.onPostExecute(body);
            // The body is attached to the tip before the selection changes, so getView finds it
            // when it builds the detail cell.
            mTip.mBody = body;
            mAdapter.setSelectedPos(mPos);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected TipsBody doInBackground(Integer ... args) {
            // args[0] is the tapped row position that onItemClick passed in.
            mTip = mTips.get(args[0]);
            mPos = args[0];

            final String localId = String.valueOf(mTip.mLocalId);
            // Tip ids 31b, 32b and 33b, in any letter case, look up the row two local ids further
            // on: a tip with mLocalId 10 queries tips._id 12.
            final String localId_b = String.valueOf(mTip.mLocalId+2);
            final String[] selArgs = {(mTip.mTipId.equalsIgnoreCase("31b") ||
                    mTip.mTipId.equalsIgnoreCase("32b") ||
                    mTip.mTipId.equalsIgnoreCase("33b") ? localId_b : localId)};
            final TipsBody body = new TipsBody();
            body.mTipsBlocks = new ArrayList<>();

            // Starting at -1 makes the first row open a new block. Later rows with consecutive
            // equal BLOCK_ID values join that block, and an id that repeats non-adjacently starts
            // a new one.
            int previousBlockId = -1;
            TipsBlock blockToAdd;

            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // Query the body content of the tip
            Cursor cursor = PatientProvider.sBodyData.query(
                    db,
                    null,
                    "tips._id = ?",
                    selArgs,
                    null,
                    null,
                    null
            );
            try {
                // If database content does not exist, stop operation
                if(cursor != null && cursor.moveToFirst()) {
                    // Template, body id and action are read from the first row only.
                    body.mTemplate = cursor.getInt(TipsContainerFragment.TEMPLATE);
                    body.mLocalId = cursor.getInt(TipsContainerFragment.BODY_ID);//local id

                    //we have 0 or 1 action
                    if(!cursor.isNull(TipsContainerFragment.ACTION_TITLE)) {
                        TipsAction action = new TipsAction();
                        action.mTitle = cursor.getString(TipsContainerFragment.ACTION_TITLE);
                        action.mType = cursor.getString(TipsContainerFragment.ACTION_TYPE);
                        action.mUrl = cursor.getString(TipsContainerFragment.ACTION_URL);
                        body.mAction = action;
                    }

                    // Block ids 1, 1, 2 give two blocks: the first holds two text runs and the
                    // second holds one.
                    while(!cursor.isAfterLast()) {
                        // Create a new body block and add it to the list
                        if(previousBlockId != cursor.getInt(TipsContainerFragment.BLOCK_ID)) {
                            blockToAdd = new TipsBlock();
                            body.mTipsBlocks.add(blockToAdd);
                            blockToAdd.mValue = new ArrayList<>();
                            previousBlockId = cursor.getInt(TipsContainerFragment.BLOCK_ID);
                        }

                        // Otherwise, add the content to last list entry
                        else
                            blockToAdd = body.mTipsBlocks.get(body.mTipsBlocks.size()-1);
                        TipsText text = new TipsText();
                        text.mType = cursor.getString(TipsContainerFragment.TEXT_TYPE);
                        text.mText = cursor.getString(TipsContainerFragment.TEXT_VALUE);
                        blockToAdd.mValue.add(text);

                        // Move iterator by one step
                        cursor.moveToNext();
                    }
                }
            } finally {
                // Close cursor and database
                if(cursor != null)
                    cursor.close();
                // Closing in finally releases the cursor and database even if reading a column
                // throws.
                db.close();
            }

            // When the query finds no rows this is an empty body with no blocks and no action, so
            // the detail cell shows no body text and no link.
            return body;
        }
    }
}
