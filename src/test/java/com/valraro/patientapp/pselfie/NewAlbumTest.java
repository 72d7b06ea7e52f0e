/*
 * Exercises the new-album screen reached from the albums list footer. Saving a name stores a
 * trimmed album row and starts AlbumDetailActivity with it, while an empty name or one already in
 * use brings up a message dialog instead. Each test taps the adapter's last position, which is the
 * footer, and follows the started NewAlbumActivity. The save helper fills the name field and taps
 * save, and assertMessage compares the latest dialog's text.
 */
package com.valraro.patientapp.pselfie;

import static com.valraro.patientapp.pselfie.PselfieScreens.follow;
import static com.valraro.patientapp.pselfie.PselfieScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.model.Album;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.pselfie.AlbumDetailActivity;
import com.valraro.patientapp.ui.pselfie.NewAlbumActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The albums' footer opens the new album screen; a name is stored, an empty or existing one refused. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewAlbumTest extends HostTest {

    @Test
    public void newAlbumIsStoredAndOpensItsDetailOnce() {
        HomeActivity home = PselfieScreens.openPselfies();
        ListView list = PselfieScreens.albumList(home);
        // The footer is the adapter's last position, after every album row.
        tap(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
        ActivityController<NewAlbumActivity> controller = follow(home, NewAlbumActivity.class);
        NewAlbumActivity screen = controller.get();

        // Surrounding spaces are trimmed before the album is stored, so the row matches exactly
        // Arms.
        save(screen, "  Arms ");
        assertEquals(1, PselfieScreens.count(PatientContract.AlbumEntry.CONTENT_URI, "name = ?", "Arms"));
        // The detail screen receives the stored album as the ALBUM parcelable extra.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Arms", ((Album) detail.getParcelableExtra("ALBUM")).getName());

        // Back from the album's detail shows this screen again, without opening the detail once more.
        controller.pause().stop().restart().start().resume();
        // getNextStartedActivity takes each recorded intent off the list, so null here means that
        // resuming started nothing new.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyAndExistingNamesAreRefusedWithTheirMessage() {
        PselfieScreens.addAlbum("Arms");
        HomeActivity home = PselfieScreens.openPselfies();
        ListView list = PselfieScreens.albumList(home);
        tap(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
        NewAlbumActivity screen = follow(home, NewAlbumActivity.class).get();

        // A name of only spaces counts as empty, so trimming happens before the empty check.
        save(screen, "   ");
        assertMessage(screen, R.string.pselfies_new_album_message_empty);
        // The existing-name check ignores case, so lowercase arms is refused because Arms already
        // exists.
        save(screen, "arms");
        assertMessage(screen, R.string.pselfies_new_album_message_exists);
        // Neither refused name adds a row, so the table still holds only the seeded album.
        assertEquals(1, PselfieScreens.count(PatientContract.AlbumEntry.CONTENT_URI, null));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static void save(NewAlbumActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.nameText)).setText(name);
        tap(screen.findViewById(R.id.saveAlbumButton));
    }

    /**
     * The dialog is dismissed after its text is checked, so it is not left showing over the screen
     * for the next save.
     */
    private static void assertMessage(NewAlbumActivity screen, int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(message),
                ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        dialog.dismiss();
    }
}
