/*
 * Checks that TipsService rewrites the tips table only when the stored tips version differs from
 * the one it loads. The first run stores a nonzero version and 97 tip rows. A second run at the
 * same version leaves the highest row id unchanged. After the stored version is lowered by one, a
 * third run rewrites all 97 rows with new ids and stores the version again.
 */
package com.valraro.patientapp.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.data.PatientDbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start's TipsService loads the bundled document into the database when its version changes. */
public class TipsLoadingTest extends HostTest {

    @Test
    public void loadsTheDocumentOncePerVersion() {
        TipsScreens.runTipsService();
        int version = TipsScreens.prefs().getTipsVersion();
        assertNotEquals(0, version);
        long[] first = tipRows();
        assertEquals(97, first[0]);

        runService(TipsService.class, new Intent(RuntimeEnvironment.getApplication(), TipsService.class));
        assertEquals("same version: nothing rewritten", first[1], tipRows()[1]);

        TipsScreens.prefs().setTipsVersion(version - 1);
        runService(TipsService.class, new Intent(RuntimeEnvironment.getApplication(), TipsService.class));
        long[] reloaded = tipRows();
        assertEquals(97, reloaded[0]);
        // A full rewrite of 97 rows raises the highest id by exactly 97; for example, a first
        // maximum of 97 becomes 194.
        assertEquals("another stored version: reloaded", first[1] + 97, reloaded[1]);
        assertEquals(version, TipsScreens.prefs().getTipsVersion());
    }

    /** Count of tip rows and their highest row id (ids are never reused, so a reload raises it). */
    private static long[] tipRows() {
        // Try-with-resources closes both the cursor and the database.
        try (SQLiteDatabase db = new PatientDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor c = db.rawQuery("SELECT COUNT(*), MAX(_id) FROM tips", null)) {
            // An aggregate query without GROUP BY always returns exactly one row, so moveToFirst
            // needs no check.
            c.moveToFirst();
            return new long[] {c.getLong(0), c.getLong(1)};
        }
    }
}
