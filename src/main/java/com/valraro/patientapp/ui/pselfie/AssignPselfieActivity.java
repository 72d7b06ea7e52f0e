/*
 * Lets the user pick the album a photo belongs to and hands that choice back to the caller. The
 * photo path arrives as Intent.EXTRA_TEXT and is shown as a preview decoded at reduced size.
 * Albums come from a CursorLoader and are turned into a list by PatientDbHelper. The list's header
 * row opens NewAlbumActivity, and an album it returns is passed straight on; tapping an existing
 * album returns that one. Either way, returnResult sets RESULT_OK with the album under ALBUM_PARAM
 * and finishes.
 */
package com.valraro.patientapp.ui.pselfie;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AssignPselfieActivity extends BaseActivity implements View.OnClickListener,
                                                                   AdapterView.OnItemClickListener,
                                                                   LoaderManager.LoaderCallbacks<Cursor> {

    //region Constants
    public static final int CREATE_ALBUM = 0;
    /**
     * Both the loader id and the request code are 0, but they live in separate numbering spaces.
     */
    public static final int ALBUM_LOADER = 0;
    /**
     * Extra key under which the caller reads the chosen album.
     */
    public static final String ALBUM_PARAM = "ALBUM";
    //endregion

    //region Fields
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.listView) ListView mListView;
    @BindView(R.id.pselfie) ImageView mPselfie;

    private List<Album> mAlbums;
    private AlbumsAdapter mAdapter;
    private Analytics mAnalytics;
    //endregion

    //region Override lifecycle methods
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before ButterKnife.bind, which looks views up in the
        // window.
        setContentView(R.layout.pselfies_activity_assign_album);
        ButterKnife.bind(this);

        getSupportLoaderManager().initLoader(ALBUM_LOADER, null, this);

        mAlbums = new ArrayList<>();
        mAdapter = new AlbumsAdapter();

        ViewGroup footer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pselfies_album_list_footer, mListView,
                                                                               false);
        // Reuses the footer layout as a header with its bottom line hidden. As a header it sits at
        // list position 0 and shifts every album down by one.
        footer.findViewById(R.id.bottomLine).setVisibility(View.GONE);
        mListView.addHeaderView(footer);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        footer.setOnClickListener(this);

        // The preview width is the full display width in pixels. The height is the
        // pselfie_assign_height dimension, converted to pixels and rounded.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The dimension is already in pixels.
        int height = Math.round(getResources()
                               .getDimension(R.dimen.pselfie_assign_height));
        // File path of the photo to preview.
        String imagePath = getIntent().getStringExtra(Intent.EXTRA_TEXT);

        setPic(mPselfie, imagePath, size.x, height);

        mAnalytics = new Analytics(this);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The toolbar is installed here because onCreate has bound it by this point.
        setSupportActionBar(mToolbar);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.icon_back);

            supportActionBar.setDisplayHomeAsUpEnabled(true);

            mToolbarTitle.setText(R.string.title_activity_pselfie);
        }
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Routes this activity's view inflation through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    //endregion

    //region Loader callbacks
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, PatientContract.AlbumEntry.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // PatientDbHelper turns the cursor into Album objects and is closed as soon as the list is
        // built.
        PatientDbHelper dbHelper = new PatientDbHelper(this);
        mAlbums = dbHelper.getAllAlbums(cursor);
        dbHelper.close();

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) { }
    //endregion

    //region Item click
    @Override
    public void onClick(View view) {
        // Sends return_result set to true. Any album that comes back arrives in onActivityResult
        // under the key album.
        Intent intent = new Intent(this, NewAlbumActivity.class);
        intent.putExtra("return_result", true);
        startActivityForResult(intent, CREATE_ALBUM);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed creation that carries data is forwarded. A cancel, or a result with no
        // data, leaves this screen open for another choice.
        if (requestCode == CREATE_ALBUM && resultCode == RESULT_OK && data != null) {
            Album album = data.getParcelableExtra("album");
            returnResult(album);
        }
    }

    /**
     * List positions include the header row. For example, tapping position 1 returns
     * mAlbums.get(0), the first album.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view,
                            final int position,
                            final long id) {
        // Position 0 is the "new album" header
        returnResult(mAlbums.get(position-1));
    }
    //endregion

    //region Other override methods
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without calling setResult, so the caller receives RESULT_CANCELED.
        // Other items return false as unhandled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return false;
    }
    //endregion

    //region Private methods
    private void setPic(ImageView imageView, String photoPath, int width, int height) {
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight; it does not allocate pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / width, photoH / height);

        // Decode the image file into a Bitmap sized to fill its imageView
        bmOptions.inJustDecodeBounds = false;
        // The sample size is the smaller of the two integer ratios, so neither decoded side ends
        // up much below its target. A 4000x3000 photo in a 1080x600 slot gives min(3, 5) = 3,
        // decoding to about 1333x1000. A photo smaller than the slot gives 0, which the decoder
        // treats like 1, so it is decoded at full size.
        bmOptions.inSampleSize = scaleFactor;

        // The second decode reuses the same options and now produces the reduced bitmap.
        imageView.setImageBitmap(BitmapFactory.decodeFile(photoPath, bmOptions));
    }

    private void returnResult(final Album album) {
        mAnalytics.logWithCategory("Pselfie_Add_PhotoToAlbum", "Pselfie Interaction");

        // The result intent carries only the album under ALBUM_PARAM.
        Intent resultData = new Intent();
        resultData.putExtra(ALBUM_PARAM, album);
        resultData.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // setResult has to come before finish for the caller to receive this result.
        setResult(RESULT_OK, resultData);
        finish();
    }
    //endregion

    //region Album adapter
    private class AlbumsAdapter extends BaseAdapter {

        //region Fields
        private final LayoutInflater mInflater = AssignPselfieActivity.this.getLayoutInflater();
        /**
         * Field initializers run when onCreate creates the adapter. They use the activity's
         * inflater and the decimal_format pattern.
         */
        private final DecimalFormat mFormatter = new DecimalFormat(
                AssignPselfieActivity.this.getString(R.string.decimal_format));
        //endregion

        //region Constructor
        AlbumsAdapter() {
        }
        //endregion

        //region Implemented override methods
        @Override
        public int getCount() {
            // Reports zero rows if mAlbums has not been assigned yet.
            return mAlbums != null ? mAlbums.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mAlbums.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the adapter position, not the album's database id.
            return position;
        }

        @Override
        public View getView(int position,
                            View convertView,
                            ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows carry their ViewHolder in the tag, so lookups happen only on first
            // inflation.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.pselfies_cell_album_list, null);
                convertView.setTag(holder);
                holder.pictures = convertView.findViewById(R.id.totalPics);
                holder.name = convertView.findViewById(R.id.albumName);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // This position is the adapter position, which already excludes the header, so it
            // indexes mAlbums directly.
            Album album = mAlbums.get(position);
            // Opens a database for every row drawn to count that album's pselfie rows. The finally
            // block closes it even if the query throws.
            PatientDbHelper dbHelper = new PatientDbHelper(AssignPselfieActivity.this);
            SQLiteDatabase database = dbHelper.getReadableDatabase();

            try {
                long numberPselfiesForThisAlbum = DatabaseUtils.queryNumEntries(
                        database, "pselfie", "albumId = ?",
                        new String[] { String.valueOf(mAlbums.get(position).getId()) });

                holder.pictures.setText(mFormatter.format(numberPselfiesForThisAlbum));
            } finally {
                database.close();
                dbHelper.close();
            }

            // A null album name is shown as the text "null".
            holder.name.setText(String.valueOf(album.getName()));

            return convertView;
        }
        //endregion

        //region ViewHolder
        class ViewHolder {
            TextView pictures;
            TextView name;
        }
        //endregion
    }
    //endregion
}
