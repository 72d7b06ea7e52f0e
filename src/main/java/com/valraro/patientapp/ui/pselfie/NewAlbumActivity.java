/*
 * Lets the user name a new photo album and inserts it through the content resolver. An empty name,
 * or one that matches an existing album ignoring case, is rejected. A cursor loader keeps mAlbums
 * filled for the duplicate check. After an insert the loader restarts, and onLoadFinished takes
 * the first album in the fresh list as the new one. Depending on the RETURN_RESULT extra, that
 * album is returned to the caller as a result or opened in its detail screen.
 */
package com.valraro.patientapp.ui.pselfie;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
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

import java.util.List;

public class NewAlbumActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Result extra holding the new Album object.
     */
    public static final String ALBUM_RESULT = "album";
    /**
     * Result extra holding the new album's id.
     */
    public static final String ALBUM_ID_RESULT = "album_id";
    /**
     * Launch extra; true returns the new album as a result instead of opening its detail screen.
     */
    public static final String RETURN_RESULT = "return_result";
    private static final int ALBUM_LOADER = 0;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.nameText)
    EditText mNameText;
    
    @BindView(R.id.saveAlbumButton)
    Button mSaveAlbumButton;

    private List<Album> mAlbums;
    private Analytics mAnalytics;

    private boolean mReturnResult;
    /**
     * Set on insert and cleared in onLoadFinished, so only the load after an insert acts on the
     * list.
     */
    private boolean newAlbumAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pselfies_activity_new_album);
        ButterKnife.bind(this);

        mAnalytics = new Analytics(this);

        mSaveAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNewAlbum();

                // This checks the untrimmed text, so a name of spaces alone is logged here even
                // though saveNewAlbum rejects it as empty.
                if(mNameText.getText().length() > 0) {
                    mAnalytics.logWithCategory("PselfieAlbum_Create_Name", "Pselfie Gallery");
                }
                mAnalytics.logWithCategory("PselfieAlbum_Save", "Pselfie Gallery");
            }
        });

        mReturnResult = getIntent().getBooleanExtra(RETURN_RESULT, false);

        // The loader fills mAlbums asynchronously; until the first load finishes, mAlbums is null
        // and saveNewAlbum skips the duplicate check.
        getSupportLoaderManager().initLoader(ALBUM_LOADER, null, this);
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

            // Turns 50 dp into pixels for the title's right padding; a density of 2.0 gives 100
            // px.
            int padding = Math.round(50 * getResources().getDisplayMetrics().density);
            mToolbarTitle.setPadding(0, 0, padding, 0);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, just closes the screen.
        finish();
        return true;
    }

    private void saveNewAlbum() {

        // Trimmed, so " Trip " is compared and stored as "Trip".
        String newName = mNameText.getText().toString().trim();

        //check for existing name
        boolean bValidName = true;

        if (mAlbums != null) {
            for (int i = 0; i < mAlbums.size(); i++) {
                // The comparison ignores case, so an existing "trip" blocks "Trip". The loop does
                // not stop early, but any match makes the name invalid.
                if (mAlbums.get(i).getName().equalsIgnoreCase(newName)) {
                    bValidName = false;
                }
            }
        }

        if (!"".equalsIgnoreCase(newName) && bValidName) {

            ContentValues cv = new ContentValues();
            cv.put("name", newName);
            // userId is stored as the string "0".
            cv.put("userId", "0");

            // The flag is set before the insert and the reload, so the next delivered load handles
            // the new album.
            newAlbumAdded = true;
            getContentResolver().insert(PatientContract.AlbumEntry.CONTENT_URI, cv);

            getSupportLoaderManager().restartLoader(ALBUM_LOADER, null, this);
        }
        else {
            // Here a true flag means the name was empty, and false means it matched an existing
            // album.
            showNameMessage(bValidName);
        }
    }


    /**
     * Shows a message that the album name is empty or already exists.
     */
    public void showNameMessage(boolean bValidName) {
        final int messageID;

        if (bValidName) {
            messageID = R.string.pselfies_new_album_message_empty;
        }
        else {
            messageID = R.string.pselfies_new_album_message_exists;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View layout = getLayoutInflater().inflate(R.layout.pselfies_dialog_message, null);
        TextView messageText = layout.findViewById(R.id.message_text);
        messageText.setText(getString(messageID));

        builder.setView(layout);

        // The OK button does nothing beyond closing the dialog.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads all rows and columns in the provider's default order; that order decides which
        // album is first in mAlbums.
        return new CursorLoader(this,
                PatientContract.AlbumEntry.CONTENT_URI,
                null,
                null,
                null,
                null);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Every delivered cursor rebuilds mAlbums, which keeps the duplicate check current.
        PatientDbHelper dbHelper = new PatientDbHelper(this);
        mAlbums = dbHelper.getAllAlbums(data);

        if (newAlbumAdded) {
            // Acted on once: the loader hands this cursor back each time the screen starts again.
            newAlbumAdded = false;
            if (mReturnResult) {
                // The first album is taken as the one just added
                Album newAlbum = mAlbums.get(0);

                // create a new Intent and return it as a result.
                Intent resultIntent = new Intent();

                // The album goes back both as its id and as the whole object.
                resultIntent.putExtra(ALBUM_ID_RESULT, newAlbum.getId());
                resultIntent.putExtra(ALBUM_RESULT, newAlbum);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                // RESULT_OK and finishing return control to the caller's onActivityResult.
                setResult(RESULT_OK, resultIntent);
                finish();
            }
            else {

                // Open the Album Detail activity with the new Album in tow...
                openAlbumDetail();
            }
        }
    }

    private void openAlbumDetail() {
        // Opens the detail screen for the first album in the list; this activity is not finished
        // and stays on the stack.
        Intent detailIntent = new Intent(getApplicationContext(), AlbumDetailActivity.class);

        // The first album is taken as the one just added
        Album newAlbum = mAlbums.get(0);
        detailIntent.putExtra("ALBUM", newAlbum);
        startActivity(detailIntent);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
