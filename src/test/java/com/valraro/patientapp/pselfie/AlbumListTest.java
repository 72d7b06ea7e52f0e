/*
 * Checks the albums list on Home's pselfies module and its help overlay, and that tapping a row
 * while the list reloads after Home returns still leaves the row correct. Both tests seed albums
 * through PselfieScreens and start Home on the pselfies module. They read rows back through the
 * adapter with assertRow only after settle has let the loaders deliver.
 */
package com.valraro.patientapp.pselfie;

import static com.valraro.patientapp.pselfie.PselfieScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Home's pselfies lists the albums newest first with their picture counts; help shows an overlay. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumListTest extends HostTest {

    @Test
    public void albumsNewestFirstWithCountsAndHelpOverlay() throws Exception {
        int arms = PselfieScreens.addAlbum("Arms");
        PselfieScreens.addAlbum("Knees");
        PselfieScreens.addPselfie(arms, Color.RED, "01/02/2026");
        PselfieScreens.addPselfie(arms, Color.GREEN, "02/02/2026");

        HomeActivity home = PselfieScreens.openPselfies();
        ListView list = PselfieScreens.albumList(home);
        // The adapter also counts footer views, such as the new-album footer, so these are
        // subtracted to leave only the album rows.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Knees, added second, comes first. Counts are shown with two digits, so zero pictures
        // reads 00 and two pictures reads 02.
        assertRow(list, 0, "Knees", "00");
        assertRow(list, 1, "Arms", "02");

        // The help menu item shows a dialog, and settle runs the pending main-looper work so that
        // the dialog is up before it is read.
        shadowOf(home).clickMenuItem(R.id.help);
        PselfieScreens.settle();
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        View master = overlay.findViewById(R.id.master_view);
        tap(master);
        assertFalse(overlay.isShowing());
    }

    @Test
    public void aTapWhileTheAlbumsReloadOnReturnIsSafe() {
        PselfieScreens.addAlbum("Arms");
        ActivityController<HomeActivity> home = PselfieScreens.startPselfies();
        ListView list = PselfieScreens.albumList(home.get());
        // Stopping and restarting Home starts an album reload. settle is not called here, so the
        // touch below arrives before the reload's result.
        home.pause().stop().restart().start().resume();

        // The row still shown is tapped before the reload's answer.
        View row = list.getChildAt(0);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // A down and up pair at the row's centre goes through the ListView's own touch handling,
        // unlike tapRow's performItemClick.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        PselfieScreens.settle();
        assertRow(list, 0, "Arms", "00");
    }

    /**
     * getView is called with a null convertView, so the check reads what the adapter binds for
     * that position rather than a recycled child that is on screen.
     */
    private static void assertRow(ListView list, int position, String name, String count) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.albumName)).getText().toString());
        assertEquals(count, ((TextView) row.findViewById(R.id.totalPics)).getText().toString());
    }
}
