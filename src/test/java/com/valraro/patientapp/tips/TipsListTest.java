/*
 * Checks the tips list mode against the pager for a user three days into treatment. The test
 * counts the pager's cards, switches to list mode and compares the rows: the first row is the
 * newest, and the last is the oldest. Clicking the oldest row expands it to show its description,
 * body and action. Its link starts a view intent, and a second click collapses the row. As the
 * asserts read it, item view type 0 marks an expanded row and type 1 a collapsed one.
 */
package com.valraro.patientapp.tips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tips.TipsListFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The list mode shows every tip to date as a row, newest first; a row expands its body and action. */
public class TipsListTest extends HostTest {

    @Test
    public void listShowsTheRowsAndExpandsOne() {
        TipsScreens.segmentAUser(3);
        TipsScreens.runTipsService();
        HomeActivity home = TipsScreens.startHome();
        // This card count sets the expected number of rows. It also gives the newest row's tip id
        // and date.
        int cards = TipsScreens.pager(home).getAdapter().getCount();

        TipsScreens.tap(home.findViewById(R.id.list_view));
        Fragment list = TipsScreens.tipsFragment(home).getChildFragmentManager().findFragmentById(R.id.container);
        assertEquals(TipsListFragment.class, list.getClass());
        ListView rows = list.getView().findViewById(R.id.listView);
        assertEquals(cards, rows.getAdapter().getCount());
        View newest = rows.getAdapter().getView(0, null, rows);
        // Tip ids are zero-padded to two digits, so with 5 cards the newest row shows "05".
        assertEquals(String.format(Locale.US, "%02d", cards), text(newest, R.id.tipId));
        Calendar day = Calendar.getInstance();
        // The newest row is dated cards - 4 days from today. With 4 cards that is today; with 3
        // cards it is yesterday.
        day.add(Calendar.DATE, cards - 4);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime()), text(newest, R.id.date));

        int oldest = cards - 1;
        // The position doubles as the row id for the click.
        rows.performItemClick(rows.getAdapter().getView(oldest, null, rows), oldest, oldest);
        // Polls until the row reports the expanded view type, whose layout the following asserts
        // read.
        TipsScreens.waitFor(() -> rows.getAdapter().getItemViewType(oldest) == 0);
        View detail = rows.getAdapter().getView(oldest, null, rows);
        assertEquals("Welcome to your daily tips A new tip every day \n", text(detail, R.id.description));
        assertEquals("Tips for your skin\nLook at the pictures.\nRead more on the web.\n", text(detail, R.id.body));
        assertEquals("Learn more>", text(detail, R.id.action));

        TipsScreens.tap(detail.findViewById(R.id.action));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/tips", web.getDataString());

        // Clicking the expanded row's own view closes it again.
        rows.performItemClick(detail, oldest, oldest);
        TipsScreens.idle();
        assertEquals("tapping the open row closes it", 1, rows.getAdapter().getItemViewType(oldest));
    }

    private static String text(View row, int id) {
        // A view at that id that is not a TextView makes the cast throw.
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
