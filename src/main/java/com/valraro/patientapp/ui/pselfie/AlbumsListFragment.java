/*
 * Shows the pselfie albums in a list inside HomeActivity and routes taps to other screens. A
 * CursorLoader queries the album content URI, and onLoadFinished copies the rows into mAlbums in
 * reverse cursor order. It then refreshes AlbumsAdapter, which reads mAlbums and opens the
 * database for each row to count that album's pselfies. Tapping an album opens
 * AlbumDetailActivity, the list footer opens NewAlbumActivity, and the addPSelfie view opens
 * CameraActivity. onStart restarts the loader, so the list is queried again each time the fragment
 * starts, including after those screens close.
 */
package com.valraro.patientapp.ui.pselfie;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.model.Album;
import com.valraro.patientapp.ui.HomeActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AlbumsListFragment extends Fragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    //region Constants
    private static final int ALBUM_LOADER = 0;
    /**
     * Request code for both the album detail and new album screens. It shares the value 0 with the
     * loader id, but request codes and loader ids are separate numbering spaces.
     */
    private static final int CREATE_ALBUM = 0;
    /**
     * Cursor column indexes used in onLoadFinished. Column 0 gives the id and column 2 the name,
     * which relies on the provider's column order, since the query passes a null projection.
     */
    private static final int ALBUM_ID = 0;
    private static final int ALBUM_NAME = 2;
    //endregion

    //region Fields
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.addPSelfie)
    RelativeLayout mAddPselfie;

    /**
     * Albums in display order. Each load replaces the list rather than changing it, and the
     * adapter reads it directly.
     */
    private List<Album> mAlbums;
    private AlbumsAdapter mAdapter;
    private Analytics mAnalytics;
    //endregion

    //region Override lifecycle methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the help item never appears.
        this.setHasOptionsMenu(true);
        mAnalytics = new Analytics(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be HomeActivity; any other host makes this cast throw.
        HomeActivity homeActivity = (HomeActivity) getActivity();

        homeActivity.setIsiVisibility(View.GONE);
        homeActivity.highlightPselfiesInBottomNav();
        homeActivity.setActionBarTitle(getString(R.string.title_activity_pselfie));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Empties the list first so stale rows are not drawn while the query runs. restartLoader
        // drops the previous loader's data instead of reusing it, unlike initLoader. mAdapter
        // already exists here because onCreateView runs before onStart.
        mAlbums = new ArrayList<>();
        mAdapter.notifyDataSetChanged();
        getLoaderManager().restartLoader(ALBUM_LOADER, null, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_help_orange, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Logs the help tap, then shows the coach mark dialog.
            case R.id.help:
                mAnalytics.logWithCategory("Help_QuestionMark_Pselfie", "Help");
                coachMark();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.pselfies_fragment_album_list, container, false);
        ButterKnife.bind(this, view);

        this.getLoaderManager().initLoader(ALBUM_LOADER, null, this);

        mAlbums = new ArrayList<>();
        mAdapter = new AlbumsAdapter();

        mListView.setOnItemClickListener(this);
        mListView.setFooterDividersEnabled(false);

        // mListView is passed only so the footer gets proper layout params. attachToRoot is false
        // because addFooterView does the attaching.
        ViewGroup footerView = (ViewGroup) inflater.inflate(R.layout.pselfies_album_list_footer, mListView, false);

        // An empty plain View goes in as the first footer, ahead of the create-album footer.
        mListView.addFooterView(new View(getActivity(), null, 0));
        mListView.addFooterView(footerView);
        // footerView and mAddPselfie share this fragment's onClick, which tells them apart by view
        // id.
        footerView.setOnClickListener(this);
        mAddPselfie.setOnClickListener(this);
        mListView.setAdapter(mAdapter);

        return view;
    }
    //endregion

    //region Implemented Methods
    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id){
        // position indexes mAlbums directly because album rows come before the footers. The chosen
        // album travels under the extra key ALBUM.
        Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
        Bundle bundle = new Bundle();

        intent.putExtra("ALBUM", mAlbums.get(position));
        intent.putExtras(bundle);
        startActivityForResult(intent, CREATE_ALBUM);
    }

    @Override
    public void onClick(View view) {
        // Any click that is not on addPSelfie comes from the footer and starts album creation.
        // Only that branch logs an analytics event.
        if (view.getId() == R.id.addPSelfie) {
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            startActivity(intent);

        }else {
            startActivityForResult(new Intent(getActivity(), NewAlbumActivity.class), CREATE_ALBUM);
            mAnalytics.logWithCategory("PselfieAlbum_Create_New", "Pselfie Gallery");
        }
    }
    //endregion

    //Retrieve the list of albums from the database
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection, selection and sort order mean all columns of every album row, in
        // whatever order the provider returns them.
        return new CursorLoader(getActivity(), PatientContract.AlbumEntry.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Builds a fresh list from the last row back to the first, so display order is the reverse
        // of cursor order: rows A, B, C become C, B, A. moveToFirst doubles as the emptiness
        // check, so a null or empty cursor leaves the list empty.
        mAlbums = new ArrayList<>();

        if ((cursor != null) && cursor.moveToFirst()) {
            cursor.moveToLast();

            // Calling moveToPrevious on the first row moves before it, which ends the loop.
            while (!cursor.isBeforeFirst ()) {
                Album album = new Album();
                album.setId(cursor.getInt(ALBUM_ID));
                album.setName(cursor.getString(ALBUM_NAME));
                mAlbums.add(album);
                cursor.moveToPrevious();
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing to release here, because mAlbums holds copied values rather than the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public void coachMark(){

        // Builds a translucent dialog pinned to the top of the screen with no title bar. Tapping
        // the master_view view dismisses it.
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.coachmark_pselfie);
        dialog.getWindow().setDimAmount(100.0f);
        dialog.findViewById(R.id.master_view).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // Logged just before show(), once for every time the coach mark is requested.
        mAnalytics.logWithCategory("Help_PselfieGalleryIntro", "Help");
        dialog.show();
    }

    /**
     * Reads the enclosing fragment's mAlbums on every call. Replacing that list and calling
     * notifyDataSetChanged is therefore all a refresh needs.
     */
    class AlbumsAdapter extends BaseAdapter {
        class ViewHolder {
            TextView pictures;
            TextView name;
        }

        private final LayoutInflater mInflater;
        private final DecimalFormat mFormatter;

        /**
         * Must be constructed while the fragment is attached, since it calls getActivity().
         * onCreateView meets that condition.
         */
        public AlbumsAdapter() {
            super();

            mInflater = getActivity().getLayoutInflater();
            // The count format pattern comes from the decimal_format string resource.
            mFormatter = new DecimalFormat(getActivity().getString (R.string.decimal_format));
        }

        @Override
        public int getCount() {
            return mAlbums.size();
        }

        @Override
        public Object getItem(int position) {
            return mAlbums.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the list position, not the album's database id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.pselfies_cell_album_list, null);
                convertView.setTag(holder);
                holder.pictures = convertView.findViewById(R.id.totalPics);
                holder.name = convertView.findViewById(R.id.albumName);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            Album album = mAlbums.get(position);
            // Opens a readable database for every row drawn and counts the pselfie rows whose
            // albumId equals this album's id. Closing in finally releases the database even if the
            // count query throws.
            PatientDbHelper  dbHelper  = new PatientDbHelper (getActivity());
            SQLiteDatabase   database  = dbHelper.getReadableDatabase();

            try {
                long numberPselfiesForThisAlbum = DatabaseUtils.queryNumEntries(database,
                        "pselfie", "albumId = ?", new String[]{String.valueOf(mAlbums.get(position).getId())});

                holder.pictures.setText(mFormatter.format(numberPselfiesForThisAlbum));
            } finally {
                database.close();
                dbHelper.close();
            }

            // String.valueOf turns a null name into the text "null" instead of throwing.
            holder.name.setText (String.valueOf (album.getName()));

            return convertView;
        }
    }

}
