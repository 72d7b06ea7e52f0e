package com.valraro.patientapp.pselfie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** What the pselfie tests do as a user: Home's pselfies icon, taps on rows and buttons, the next screen. */
final class PselfieScreens {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private PselfieScreens() {
    }

    /** Starts Home on its pselfies module, as the pselfies link and tip actions do. */
    static HomeActivity openPselfies() {
        return startPselfies().get();
    }

    /** The same, with the controller that takes Home through its lifecycle. */
    static ActivityController<HomeActivity> startPselfies() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.EXTRA_MODULE, HomeActivity.MODULE_PSELFIES);
        // setup() takes Home through create, start and resume. settle() then lets the loaders
        // deliver their albums.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        settle();
        return home;
    }

    /**
     * Runs the main looper until the loaders' background queries are done and their results delivered
     * (CursorLoader queries on AsyncTask's thread pool, which the main looper does not run).
     */
    static void settle() {
        // This assumes AsyncTask's executor is a ThreadPoolExecutor. Loaders run on any other
        // executor are not waited for.
        java.util.concurrent.ThreadPoolExecutor pool = loaderPool();
        int quiet = 0;
        // The loop gives up after 1000 rounds, which is about 2 s of sleeps plus the idling time.
        // It needs 3 quiet rounds in a row.
        for (int i = 0; i < 1000 && quiet < 3; i++) {
            ShadowLooper.idleMainLooper();
            // A task just taken from the queue counts neither as queued nor as active for a moment,
            // so the pool must be seen quiet several times in a row.
            boolean poolQuiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && pool.getTaskCount() == pool.getCompletedTaskCount();
            // The looper must be idle as well, since a delivered result can post more work. Any
            // busy round resets the run to 0.
            quiet = poolQuiet && shadowOf(android.os.Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            try {
                // The pause gives the pool's threads time to run.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (quiet < 3) {
            throw new AssertionError("loaders still busy");
        }
    }

    private static java.util.concurrent.ThreadPoolExecutor loaderPool() {
        return (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
    }

    static ListView albumList(HomeActivity home) {
        return home.findViewById(R.id.listView);
    }

    static void tap(View view) {
        // This runs the click listener directly, with no touch events; settle() then lets any
        // reload finish.
        view.performClick();
        settle();
    }

    /** Taps a row of a list or grid as the widget delivers the tap. */
    static void tapRow(android.widget.AbsListView list, int position) {
        // The row is a fresh view from the adapter, not the child on screen.
        View row = list.getAdapter().getView(position, null, list);
        // The position is also passed as the id, so listeners that read the id get the position,
        // not a database id.
        list.performItemClick(row, position, position);
        settle();
    }

    /** The screen that {@code from} started last, asserted to be {@code type}, brought up as the system would. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be followed only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** An album as the new-album screen stores it. */
    static int addAlbum(String name) {
        ContentValues values = new ContentValues();
        values.put(PatientContract.AlbumEntry.COLUMN_NAME, name);
        values.put(PatientContract.AlbumEntry.COLUMN_USER_ID, "0");
        // The new row's id is parsed from the returned URI. An id beyond the int range would wrap.
        return (int) ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(PatientContract.AlbumEntry.CONTENT_URI, values));
    }

    /** A stored picture: a one-colour 480x480 JPEG and its pselfie row. */
    static String addPselfie(int albumId, int color, String date) throws Exception {
        // createTempFile gives each picture its own name in the app's files dir; the name is also
        // stored as the title.
        File file = File.createTempFile("pselfie", ".jpg", RuntimeEnvironment.getApplication().getFilesDir());
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is still lossy, which is why assertColor allows a tolerance.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(PatientContract.PSelfieEntry.COLUMN_ALBUM_ID, albumId);
        values.put(PatientContract.PSelfieEntry.COLUMN_DATE, date);
        values.put(PatientContract.PSelfieEntry.COLUMN_IMAGE_DATA, file.getAbsolutePath());
        values.put(PatientContract.PSelfieEntry.COLUMN_TITLE, file.getName());
        RuntimeEnvironment.getApplication().getContentResolver().insert(PatientContract.PSelfieEntry.CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /**
     * count(uri, null) passes a null selection and an empty args array. The cursor is closed after
     * counting.
     */
    static long count(android.net.Uri uri, String selection, String... args) {
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }
}
