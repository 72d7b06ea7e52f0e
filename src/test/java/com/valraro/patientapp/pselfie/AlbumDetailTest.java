/*
 * Drives the album detail screen through one long scenario, under Robolectric with native graphics
 * so that stored JPEGs decode to real pixels. It seeds two albums through PselfieScreens'
 * content-provider helpers, opens Home's pselfies list, taps the first row and follows the started
 * AlbumDetailActivity. It then checks the compare slots, the full-size fragment, the album arrows
 * and deletion in that order, because each step starts from the state the one before it left.
 * Three private helpers read widget text and check an image's colour.
 */
package com.valraro.patientapp.pselfie;

import static com.valraro.patientapp.pselfie.PselfieScreens.follow;
import static com.valraro.patientapp.pselfie.PselfieScreens.tap;
import static com.valraro.patientapp.pselfie.PselfieScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.pselfie.AlbumDetailActivity;
import com.valraro.patientapp.ui.pselfie.FullImageFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** An album row opens its detail: compare two pictures, one full size, next album, delete. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumDetailTest extends HostTest {

    @Test
    public void comparesShowsFullSizeMovesOnAndDeletes() throws Exception {
        // Arms is inserted before Knees, so Knees is the newer album and sits at row 0 of the
        // albums list.
        int arms = PselfieScreens.addAlbum("Arms");
        int knees = PselfieScreens.addAlbum("Knees");
        // The red and blue file paths are kept so that the deletion step can check the files are
        // gone from disk.
        String red = PselfieScreens.addPselfie(knees, Color.RED, "01/02/2026");
        PselfieScreens.addPselfie(knees, Color.GREEN, "02/02/2026");
        String blue = PselfieScreens.addPselfie(knees, Color.BLUE, "03/02/2026");
        // The picture in the other album lets the final unfiltered count show that deleting Knees
        // leaves Arms' row in place.
        PselfieScreens.addPselfie(arms, Color.BLACK, "04/02/2026");

        HomeActivity home = PselfieScreens.openPselfies();
        tapRow(PselfieScreens.albumList(home), 0);
        AlbumDetailActivity detail = follow(home, AlbumDetailActivity.class).get();
        assertEquals("Knees", text(detail, R.id.album));
        GridView grid = detail.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());

        // Oldest and newest side by side; the second slot is changed to the oldest's neighbour.
        assertSlot(detail, R.id.pselfie1Image, R.id.title_pselfie1, Color.RED, "01/02/2026");
        assertSlot(detail, R.id.pselfie2Image, R.id.title_pselfie2, Color.BLUE, "03/02/2026");
        // The change button puts the second slot into pick mode, shown by its hint text, and the
        // next grid tap fills that slot and hides the hint.
        tap(detail.findViewById(R.id.pselfie2ChangeBtn));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pselfie2ChangeText).getVisibility());
        // Position 1 holds green and position 2 holds blue, so the grid lists the pictures in date
        // order.
        tapRow(grid, 1);
        assertEquals(View.GONE, detail.findViewById(R.id.pselfie2ChangeText).getVisibility());
        assertSlot(detail, R.id.pselfie2Image, R.id.title_pselfie2, Color.GREEN, "02/02/2026");

        // Outside pick mode, a grid tap opens the picture full size in the image container instead
        // of filling a slot.
        tapRow(grid, 2);
        Fragment full = detail.getSupportFragmentManager().findFragmentById(R.id.imageContainer);
        assertTrue(full instanceof FullImageFragment);
        assertColor(Color.BLUE, (ImageView) full.getView().findViewById(R.id.image));
        tap(full.getView());
        assertNull(detail.getSupportFragmentManager().findFragmentById(R.id.imageContainer));

        // Knees is the newest album: nothing before it, Arms after it.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.left).getVisibility());
        // Moving right goes to the older album, and the grid reloads with its single picture.
        // Because Arms is the oldest album, the right arrow is hidden.
        tap(detail.findViewById(R.id.right));
        assertEquals("Arms", text(detail, R.id.album));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.right).getVisibility());
        tap(detail.findViewById(R.id.left));
        assertEquals("Knees", text(detail, R.id.album));

        // Deletion first asks through a dialog fragment that is found by the shared dialog tag,
        // and confirming it finishes the screen.
        tap(detail.findViewById(R.id.delete_album));
        DialogFragment confirm = (DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(detail.getString(R.string.dialog_tag));
        tap(confirm.getView().findViewById(R.id.confirm));
        assertTrue(detail.isFinishing());
        // Deletion removes Knees' pselfie rows, its album row and the JPEG files behind them.
        assertEquals(0, PselfieScreens.count(PatientContract.PSelfieEntry.CONTENT_URI, "albumId = ?", String.valueOf(knees)));
        assertEquals(0, PselfieScreens.count(PatientContract.AlbumEntry.CONTENT_URI, "_id = ?", String.valueOf(knees)));
        assertFalse(new File(red).exists() || new File(blue).exists());
        assertEquals(1, PselfieScreens.count(PatientContract.PSelfieEntry.CONTENT_URI, null));
    }

    /**
     * The cast assumes the id names a TextView.
     */
    private static String text(AlbumDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static void assertSlot(AlbumDetailActivity detail, int image, int title, int color, String date) {
        assertColor(color, (ImageView) detail.findViewById(image));
        assertEquals(date, text(detail, title));
    }

    /**
     * Only the centre pixel is sampled, and the drawable is assumed to be a BitmapDrawable. For
     * example, a centre read as 250,3,0 against red 255,0,0 differs by 5, 3 and 0, all under 8,
     * and passes.
     */
    private static void assertColor(int color, ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // JPEG is lossy: each channel within a few steps of the colour stored.
        assertTrue(Math.abs(Color.red(pixel) - Color.red(color)) < 8
                && Math.abs(Color.green(pixel) - Color.green(color)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 8);
    }
}
