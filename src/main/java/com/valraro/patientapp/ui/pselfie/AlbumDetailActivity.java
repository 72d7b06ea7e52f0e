/*
 * Shows one album's pselfies from an in-memory list, mPselfies, which a CursorLoader fills from
 * the pselfie rows with the current album id. If the intent carries a picture path, onCreate first
 * inserts that row. showAlbum then sets the title and neighbour arrows, clears the compare state
 * and restarts the loader, and onLoadFinished rebuilds the list, fills empty compare slots and
 * redraws grid and slots. A grid tap either fills the slot chosen with a change button or opens
 * the picture full size in a fragment. Arrow taps swap mAlbum and rerun showAlbum, and a confirmed
 * delete removes files and rows, then finishes.
 */
package com.valraro.patientapp.ui.pselfie;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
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
import com.valraro.patientapp.ui.BaseActivity;
import com.valraro.patientapp.ui.util.CustomDialogActivity;
import com.valraro.patientapp.ui.util.WrapContentGridView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows one album: stores a picture handed over by the camera, lists the album's pictures in a
 * grid, compares two of them side by side, shows one full size, and deletes the album or moves to
 * the previous or next album.
 */
public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>,
        CustomDialogActivity.SelectionListener {

    /**
     * Intent extra keys: ALBUM_PARAM holds the Album and is also used when starting the camera,
     * NEW_ALBUM_DATA holds the image file path to store, and NEW_PSELFIE_NAME holds its title.
     */
    private static final String ALBUM_PARAM = "ALBUM";
    private static final String NEW_ALBUM_DATA = "NEW_ALBUM_DATA";
    private static final String NEW_PSELFIE_NAME = "NEW_PSELFIE_NAME";
    /**
     * The single loader id. It is restarted rather than re-initialised, so a new album id or new
     * rows are picked up.
     */
    private static final int PSELFIE_LOADER = 0;
    /**
     * Stored pictures are 480x480; thumbnails in the grid are decoded at a quarter of that.
     */
    private static final int GRID_SAMPLE_SIZE = 4;
    private static final int NO_SLOT = 0;

    @BindView(R.id.album) TextView mTitleText;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.take_pselfie_button) RelativeLayout mPselfieButton;
    @BindView(R.id.gridView) WrapContentGridView mGridView;
    @BindView(R.id.pselfie1Image) ImageView mPselfie1Image;
    @BindView(R.id.pselfie2Image) ImageView mPselfie2Image;
    @BindView(R.id.pselfie1ChangeBtn) TextView mPselfie1ChangeBtn;
    @BindView(R.id.pselfie2ChangeBtn) TextView mPselfie2ChangeBtn;
    @BindView(R.id.title_pselfie1) TextView mTitlePselfie1;
    @BindView(R.id.title_pselfie2) TextView mTitlePselfie2;
    @BindView(R.id.delete_album) TextView mDeleteAlbumText;
    @BindView(R.id.pselfie1ChangeText) TextView mPselfie1ChangeText;
    @BindView(R.id.pselfie2ChangeText) TextView mPselfie2ChangeText;
    @BindView(R.id.imageContainer) FrameLayout mImageContainer;
    @BindView(R.id.container) LinearLayout container;
    @BindView(R.id.previousAlbumText) TextView previousAlbumText;
    @BindView(R.id.nextAlbumText) TextView nextAlbumText;
    @BindView(R.id.left) LinearLayout leftLayout;
    @BindView(R.id.right) LinearLayout rightLayout;

    /**
     * The album shown; a neighbour replaces it on left or right taps. Its id drives the loader
     * query, the insert and the delete.
     */
    private Album mAlbum;
    /**
     * Neighbours found by showAlbum, null at either end of the album list; they are only read when
     * their arrow layout is tapped.
     */
    private Album mPreviousAlbum;
    private Album mNextAlbum;
    /**
     * Pictures of mAlbum in ascending row id order. Slot positions and grid positions both index
     * into it, so it is only refilled in onLoadFinished and cleared in showAlbum.
     */
    private final List<Pselfie> mPselfies = new ArrayList<>();
    private PselfieAdapter mAdapter;
    private Analytics mAnalytics;

    // Positions in mPselfies shown in the two compare slots, -1 when a slot is empty.
    private int mSlot1 = -1;
    private int mSlot2 = -1;
    // The compare slot (1 or 2) that the next grid tap fills, NO_SLOT when a tap shows full size.
    private int mPickingSlot = NO_SLOT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pselfies_activity_album_detail);
        ButterKnife.bind(this);

        mAnalytics = new Analytics(this);
        // Read before storeNewPselfie and showAlbum, since both use the album's id.
        mAlbum = getIntent().getParcelableExtra(ALBUM_PARAM);

        // A picture from the camera is stored once; a re-created screen finds it already stored.
        String newPselfiePath = getIntent().getStringExtra(NEW_ALBUM_DATA);
        if (savedInstanceState == null && newPselfiePath != null) {
            storeNewPselfie(newPselfiePath, getIntent().getStringExtra(NEW_PSELFIE_NAME));
        }

        // The adapter must exist before showAlbum runs, because showAlbum calls
        // notifyDataSetChanged on it.
        mAdapter = new PselfieAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        mPselfieButton.setOnClickListener(this);
        mDeleteAlbumText.setOnClickListener(this);
        mPselfie1ChangeBtn.setOnClickListener(this);
        mPselfie2ChangeBtn.setOnClickListener(this);
        mPselfie1Image.setOnClickListener(this);
        mPselfie2Image.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        // showAlbum starts the loader here, and onStart restarts it again right after; the second
        // load's result replaces the first.
        showAlbum();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            mToolbarTitle.setText(R.string.title_activity_pselfie);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The provider sets no notification uri, so the pictures are reloaded each time the screen
        // comes back, e.g. after the camera added one through a new detail screen.
        getSupportLoaderManager().restartLoader(PSELFIE_LOADER, null, this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.take_pselfie_button:
                // No result is awaited; onStart reloads the list when this screen returns to the
                // front.
                Intent cameraIntent = new Intent(this, CameraActivity.class);
                cameraIntent.putExtra(ALBUM_PARAM, mAlbum);
                startActivity(cameraIntent);
                break;
            case R.id.delete_album:
                // Nothing is deleted here. Deletion happens in onOptionSelected, the
                // SelectionListener callback this activity implements.
                CustomDialogActivity dialog = new CustomDialogActivity();
                Bundle args = new Bundle();
                args.putString("Title", getString(R.string.pselfie_delete_album));
                args.putString("Message", getString(R.string.pselfie_delete_album_message));
                args.putString("Confirm", getString(R.string.pselfie_delete));
                args.putString("Cancel", getString(R.string.pselfie_cancel));
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), getString(R.string.dialog_tag));
                break;
            case R.id.pselfie1ChangeBtn:
                // A change button toggles picking mode for its slot, and the next grid tap then
                // fills that slot.
                pickSlot(1);
                break;
            case R.id.pselfie2ChangeBtn:
                pickSlot(2);
                break;
            case R.id.pselfie1Image:
                // Tapping a slot image opens that picture full size; an empty slot (-1) does
                // nothing.
                showFullImage(mSlot1);
                break;
            case R.id.pselfie2Image:
                showFullImage(mSlot2);
                break;
            case R.id.left:
                // showAlbum then recomputes the neighbours, clears the slots and reloads the
                // pictures for the new album.
                mAlbum = mPreviousAlbum;
                showAlbum();
                break;
            case R.id.right:
                mAlbum = mNextAlbum;
                showAlbum();
                break;
            default:
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example with 5 pictures: if slot 2 is picking, tapping the third cell sets mSlot2 = 2,
        // ends picking and redraws both slots. With no slot picking, the same tap shows picture 2
        // full size.
        if (mPickingSlot == 1) {
            mSlot1 = position;
        } else if (mPickingSlot == 2) {
            mSlot2 = position;
        } else {
            showFullImage(position);
            return;
        }

        mPickingSlot = NO_SLOT;
        updateCompareSlots();
    }

    /**
     * Confirmed in the delete dialog: the album's pictures go first, as the pselfie table's
     * foreign key has no cascade, then the album itself.
     */
    @Override
    public void onOptionSelected() {
        String[] albumId = new String[]{String.valueOf(mAlbum.getId())};

        // Image files are removed using the paths in mPselfies, the last list loaded for this
        // album. A failed File.delete only returns false, so the row deletes go ahead.
        for (Pselfie pselfie : mPselfies) {
            new File(pselfie.mPath).delete();
        }
        getContentResolver().delete(PatientContract.PSelfieEntry.CONTENT_URI,
                PatientContract.PSelfieEntry.COLUMN_ALBUM_ID + " = ?", albumId);
        getContentResolver().delete(PatientContract.AlbumEntry.CONTENT_URI,
                PatientContract.AlbumEntry._ID + " = ?", albumId);

        finish();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects this album's rows in ascending _id order, which the slot defaults treat as
        // oldest first. The null projection returns all columns.
        return new CursorLoader(this,
                PatientContract.PSelfieEntry.CONTENT_URI,
                null,
                PatientContract.PSelfieEntry.COLUMN_ALBUM_ID + " = ?",
                new String[]{String.valueOf(mAlbum.getId())},
                PatientContract.PSelfieEntry._ID + " ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mPselfies.clear();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                Pselfie pselfie = new Pselfie();
                pselfie.mPath = cursor.getString(cursor.getColumnIndexOrThrow(PatientContract.PSelfieEntry.COLUMN_IMAGE_DATA));
                pselfie.mDate = cursor.getString(cursor.getColumnIndexOrThrow(PatientContract.PSelfieEntry.COLUMN_DATE));
                mPselfies.add(pselfie);
            } while (cursor.moveToNext());
        }

        // Slots keep the user's choice; empty ones compare the oldest with the newest picture.
        if (mSlot1 < 0 || mSlot1 >= mPselfies.size()) {
            // Example: 1 picture gives mSlot1 = 0 and mSlot2 = -1, and 4 pictures with empty slots
            // give 0 and 3. A kept mSlot2 of 5 after the list shrinks to 3 pictures falls back to
            // 2.
            mSlot1 = mPselfies.isEmpty() ? -1 : 0;
        }
        if (mSlot2 < 0 || mSlot2 >= mPselfies.size()) {
            mSlot2 = mPselfies.size() > 1 ? mPselfies.size() - 1 : -1;
        }

        // Grid and slots are redrawn only after the slots are valid, because showInSlot indexes
        // mPselfies directly.
        mAdapter.notifyDataSetChanged();
        updateCompareSlots();
    }

    /**
     * The list holds copied strings rather than the cursor, so nothing needs releasing here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Inserts one row with the album id, today's date, the given path and the title. It then sets
     * the analytics pselfie-entries property from the count that PatientDbHelper returns.
     */
    private void storeNewPselfie(String path, String name) {
        ContentValues values = new ContentValues();
        values.put(PatientContract.PSelfieEntry.COLUMN_ALBUM_ID, mAlbum.getId());
        values.put(PatientContract.PSelfieEntry.COLUMN_DATE,
                new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
        values.put(PatientContract.PSelfieEntry.COLUMN_IMAGE_DATA, path);
        values.put(PatientContract.PSelfieEntry.COLUMN_TITLE, name);
        getContentResolver().insert(PatientContract.PSelfieEntry.CONTENT_URI, values);

        // The count is read after the insert has returned, so it includes the new picture.
        PatientDbHelper dbHelper = new PatientDbHelper(this);
        long numberOfPselfieEntries = dbHelper.getNumberOfPselfieEntries();
        mAnalytics.setUserProperty(Analytics.PSELFIE_ENTRIES,
                mAnalytics.getPselfieEntriesValue(numberOfPselfieEntries));
    }

    /**
     * Shows mAlbum's name and its neighbours in the album list (newest first), and loads its
     * pictures.
     */
    private void showAlbum() {
        mTitleText.setText(mAlbum.getName());

        // Neighbours are reset first, so an album missing from the list shows neither arrow.
        mPreviousAlbum = null;
        mNextAlbum = null;
        PatientDbHelper dbHelper = new PatientDbHelper(this);
        List<Album> albums = dbHelper.getAllAlbums();
        if (albums != null) {
            // Example: albums [A, B, C] with mAlbum B give previous A and next C; with mAlbum A,
            // previous is null and next is B. The loop does not break, so if an id appeared twice,
            // the last match would win.
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).getId() == mAlbum.getId()) {
                    mPreviousAlbum = i > 0 ? albums.get(i - 1) : null;
                    mNextAlbum = i < albums.size() - 1 ? albums.get(i + 1) : null;
                }
            }
        }

        leftLayout.setVisibility(mPreviousAlbum != null ? View.VISIBLE : View.INVISIBLE);
        if (mPreviousAlbum != null) {
            previousAlbumText.setText(getString(R.string.pselfie_previous_album, mPreviousAlbum.getName()));
        }
        rightLayout.setVisibility(mNextAlbum != null ? View.VISIBLE : View.INVISIBLE);
        if (mNextAlbum != null) {
            nextAlbumText.setText(getString(R.string.pselfie_next_album, mNextAlbum.getName()));
        }

        // Compare state belongs to one album, so it is reset before another album loads;
        // onLoadFinished then fills in the defaults.
        mSlot1 = -1;
        mSlot2 = -1;
        mPickingSlot = NO_SLOT;
        // The list is emptied and the grid redrawn at once, so the old album's pictures don't show
        // while the new load runs.
        mPselfies.clear();
        mAdapter.notifyDataSetChanged();
        updateCompareSlots();
        getSupportLoaderManager().restartLoader(PSELFIE_LOADER, null, this);
    }

    private void pickSlot(int slot) {
        // An empty album has nothing to pick from. Example: tapping change for slot 1 twice
        // returns to NO_SLOT, and tapping slot 2's button while slot 1 is picking switches picking
        // to slot 2.
        if (!mPselfies.isEmpty()) {
            mPickingSlot = (mPickingSlot == slot) ? NO_SLOT : slot;
            updateCompareSlots();
        }
    }

    private void updateCompareSlots() {
        showInSlot(mSlot1, mPselfie1Image, mTitlePselfie1);
        showInSlot(mSlot2, mPselfie2Image, mTitlePselfie2);
        mPselfie1ChangeText.setVisibility(mPickingSlot == 1 ? View.VISIBLE : View.GONE);
        mPselfie2ChangeText.setVisibility(mPickingSlot == 2 ? View.VISIBLE : View.GONE);
    }

    private void showInSlot(int position, ImageView imageView, TextView titleView) {
        // A position of -1 clears the image and shows the no-picture text. Any other position must
        // lie within mPselfies.
        if (position < 0) {
            imageView.setImageDrawable(null);
            titleView.setText(R.string.pselfie_no_picture);
        } else {
            Pselfie pselfie = mPselfies.get(position);
            // Decodes the file at full size on the calling thread, unlike the sampled grid
            // thumbnails.
            imageView.setImageBitmap(BitmapFactory.decodeFile(pselfie.mPath));
            titleView.setText(pselfie.mDate);
        }
    }

    private void showFullImage(int position) {
        if (position < 0) {
            return;
        }

        // The fragment replaces the image container's content and goes on the back stack, so Back
        // closes the full view before leaving the screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.imageContainer, FullImageFragment.newInstance(mPselfies.get(position).mPath))
                .addToBackStack(null)
                .commit();
    }

    /**
     * One row of the pselfie table as the screen shows it.
     */
    private static class Pselfie {
        /**
         * mPath comes from the image data column, and mDate is the stored date text shown under a
         * compare slot.
         */
        String mPath;
        String mDate;
    }

    private class PselfieAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPselfies.size();
        }

        @Override
        public Object getItem(int position) {
            return mPselfies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are; only new cells get the 100dp-high,
            // crop-scaled layout.
            ImageView imageView = (ImageView) convertView;

            if (imageView == null) {
                imageView = new ImageView(AlbumDetailActivity.this);
                // Example: at density 2.0, 100 * 2.0 rounds to 200 px.
                int size = Math.round(100 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 keeps every fourth pixel in each direction, so a 480x480 picture
            // decodes to 120x120, a sixteenth of the pixels.
            options.inSampleSize = GRID_SAMPLE_SIZE;
            imageView.setImageBitmap(BitmapFactory.decodeFile(mPselfies.get(position).mPath, options));

            return imageView;
        }
    }
}
