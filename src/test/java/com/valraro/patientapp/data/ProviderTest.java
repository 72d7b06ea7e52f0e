/*
 * Drives the app's content provider through the application's ContentResolver, inserting and
 * reading rows with the column names and values the screens use. The tracker test saves each day
 * as a tracker-data row followed by a symptoms row that points at it. It then reads the day back
 * through the symptoms URI and counts symptom rows directly in the database. The album test checks
 * that the provider's deletes respect the foreign key, so pictures must go before their album.
 */
package com.valraro.patientapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;

import com.valraro.patientapp.HostTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The content provider on the paths the screens use, with the values they put.
 */
public class ProviderTest extends HostTest {

    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Tracker: a day saved as AddPsASymptomsActivity saves it, read through the join; editing the day replaces it. */
    @Test
    public void trackerDayIsSavedReadAndReplacedOnEdit() {
        // The first and third saves share a date, so the third stands for editing that day: the
        // test expects it to replace the first, not add a second day.
        saveDay("03/02/2026", "stiff", 3, 2, 4, 1);
        saveDay("03/03/2026", "", 1, 1, 1, 1);
        saveDay("03/02/2026", "better", 2, 0, 1, 5);

        // Notes is put on the tracker-data row and the joint values on the symptoms row, so
        // reading both through the symptoms URI relies on the provider's join.
        String[] projection = {"notes", "jointSwelling", "jointTenderness", "jointPain", "physicalActivities"};
        try (Cursor day = mResolver.query(PatientContract.PsASymtomsEntry.CONTENT_URI, projection,
                "date = ?", new String[]{"03/02/2026"}, null)) {
            // Exactly one row comes back for the edited date, carrying the later save's values
            // (notes "better", swelling 2, activities 5) rather than the first save's.
            assertEquals(1, day.getCount());
            day.moveToFirst();
            assertEquals("better", day.getString(0));
            assertEquals(2, day.getInt(1));
            assertEquals(5, day.getInt(4));
        }
        // the replaced day's symptoms went with it (ON DELETE CASCADE)
        assertEquals(2, DatabaseUtils.queryNumEntries(
                new PatientDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(), "PsASymptomsTable"));
    }

    /** Albums: the foreign key refuses deleting an album that holds pictures; AlbumDetailActivity's order works. */
    @Test
    public void albumDeletesAfterItsPictures() {
        ContentValues album = new ContentValues();
        album.put("name", "Elbow");
        album.put("userId", "0");
        // The provider returns the new row's URI; its last path segment is the album id that the
        // picture's albumId refers to.
        String id = mResolver.insert(PatientContract.AlbumEntry.CONTENT_URI, album).getLastPathSegment();
        ContentValues picture = new ContentValues();
        picture.put("albumId", id);
        picture.put("date", "03/02/2026");
        picture.put("path", "/data/pselfie1.jpg");
        picture.put("title", "pselfie1");
        mResolver.insert(PatientContract.PSelfieEntry.CONTENT_URI, picture);
        String[] albumId = {id};

        // Deleting while a picture still refers to the album must throw SQLiteConstraintException;
        // reaching fail means the delete went through.
        try {
            mResolver.delete(PatientContract.AlbumEntry.CONTENT_URI, "_id = ?", albumId);
            fail("album with pictures deleted");
        } catch (SQLiteConstraintException expected) {
            // foreign keys are on
        }
        // Each delete returns its row count: one picture, then the album, which now succeeds
        // because nothing refers to it any more.
        assertEquals(1, mResolver.delete(PatientContract.PSelfieEntry.CONTENT_URI, "albumId = ?", albumId));
        assertEquals(1, mResolver.delete(PatientContract.AlbumEntry.CONTENT_URI, "_id = ?", albumId));
        // A null projection and selection list every album; none may be left.
        try (Cursor albums = mResolver.query(PatientContract.AlbumEntry.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, albums.getCount());
        }
    }

    /**
     * Saves one tracker day as the screen does: the tracker-data row first, then a symptoms row
     * whose trackerData is that row's id taken from the returned URI, so the second insert depends
     * on the first one's result.
     */
    private void saveDay(String date, String notes, int swelling, int tenderness, int pain, int activities) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("notes", notes);
        Uri uri = mResolver.insert(PatientContract.TrackerDataEntry.CONTENT_URI, values);
        ContentValues symptoms = new ContentValues();
        symptoms.put("trackerData", uri.getLastPathSegment());
        symptoms.put("jointSwelling", swelling);
        symptoms.put("jointTenderness", tenderness);
        symptoms.put("jointPain", pain);
        symptoms.put("physicalActivities", activities);
        mResolver.insert(PatientContract.PsASymtomsEntry.CONTENT_URI, symptoms);
    }
}
