/*
 * Each test writes the user's preferences, runs the tips service to fill the data, then starts
 * Home and reads the tip cards in its pager through TipsScreens. A user who is not prescribed gets
 * a single first tip. A prescribed user with a start date gets tips dated from that start. A
 * prescribed user without one gets the 36/37a series, dated from setup. A start date still ahead
 * yields no cards. Further tests cover a card flipping between headline and body, bodies whose
 * media rows are deleted, and tips kept across a rotation. Dates are compared as formatted by
 * day(), and the card counts depend on the 08:00 day boundary.
 */
package com.valraro.patientapp.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tips.TipsContainerFragment;
import com.valraro.patientapp.ui.tips.body.BodyBaseFragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate14Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate1Fragment;
import com.valraro.patientapp.ui.tips.headline.Headline1Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The segment's tips as dated cards in the pager; a card flips to its body and back. */
public class DailyTipsTest extends HostTest {

    @Test
    public void notPrescribedUserSetUpTodaySeesSegmentCsFirstTip() {
        PreferencesManager prefs = TipsScreens.prefs();
        prefs.setPrescribed(false);
        prefs.setSelectedConditionPSA(false);
        prefs.setSetupDate(System.currentTimeMillis());
        TipsScreens.runTipsService();

        HomeActivity home = TipsScreens.startHome();
        ViewPager pager = TipsScreens.pager(home);
        // A setup made today yields exactly one card.
        assertEquals(1, pager.getAdapter().getCount());
        Fragment headline = TipsScreens.face(TipsScreens.card(home, 0));
        assertEquals(Headline1Fragment.class, headline.getClass());
        // The headline's title view shows the tip title followed by two spaces, "MORE" and a
        // single right angle quote.
        assertEquals("Welcome  MORE \u203a ", TipsScreens.text(headline, R.id.title));
        assertEquals("01", TipsScreens.text(headline, R.id.tipId));
        assertEquals(day(new Date()), TipsScreens.text(headline, R.id.date));
    }

    @Test
    public void prescribedUserWithStartDateSeesSegmentATipsDatedFromTheStart() {
        Calendar start = Calendar.getInstance();
        // Three days back: start, start+1 and start+2 are due at any hour, and start+3 only from
        // 08:00.
        start.add(Calendar.DATE, -3);
        PreferencesManager prefs = TipsScreens.prefs();
        prefs.setPrescribed(true);
        prefs.setSelectedConditionPSA(false);
        prefs.setSetupDate(start.getTimeInMillis());
        prefs.setStartDate(start.getTime());
        TipsScreens.runTipsService();

        HomeActivity home = TipsScreens.startHome();
        ViewPager pager = TipsScreens.pager(home);
        // Day numbers tick over at 08:00, so before 08:00 the fourth day's tip is not out yet.
        String[] titles = {"Welcome to your daily tips", "Support is one call away", "Take a pselfie", "Know your skin"};
        // At 07:00, for example, 3 cards show and the current item is 2; at 09:00, 4 show and it
        // is 3.
        int shown = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 8 ? 3 : 4;
        assertEquals(shown, pager.getAdapter().getCount());
        assertEquals("the newest card is shown", shown - 1, pager.getCurrentItem());
        for (int i = 0; i < shown; i++) {
            Fragment headline = TipsScreens.face(TipsScreens.card(home, i));
            assertEquals(titles[i] + "  MORE \u203a ", TipsScreens.text(headline, R.id.title));
            // Tip ids are zero-padded to two digits: card 0 shows "01" and card 3 shows "04".
            assertEquals(String.format(Locale.US, "%02d", i + 1), TipsScreens.text(headline, R.id.tipId));
            // Card i is dated start + i days; card 2, for example, shows the date two days after
            // the start.
            Calendar date = (Calendar) start.clone();
            date.add(Calendar.DATE, i);
            assertEquals(day(date.getTime()), TipsScreens.text(headline, R.id.date));
        }
    }

    @Test
    public void cardFlipsToItsBodyAndBack() {
        PreferencesManager prefs = TipsScreens.prefs();
        prefs.setPrescribed(false);
        prefs.setSetupDate(System.currentTimeMillis());
        TipsScreens.runTipsService();
        HomeActivity home = TipsScreens.startHome();
        TipsContainerFragment card = TipsScreens.card(home, 0);
        View flip = card.getView().findViewById(R.id.flipContainer);

        // The first tap swaps the face to the body and the hint to tap_flip; the second tap
        // restores both.
        TipsScreens.tap(flip);
        Fragment body = TipsScreens.face(card);
        assertEquals(BodyTemplate1Fragment.class, body.getClass());
        assertEquals("Learn about your condition.", TipsScreens.text(body, R.id.block1));
        assertEquals("Learn more", TipsScreens.text(body, R.id.action));
        assertEquals(home.getString(R.string.tap_flip), TipsScreens.text(card, R.id.flipText));

        TipsScreens.tap(flip);
        assertEquals(Headline1Fragment.class, TipsScreens.face(card).getClass());
        assertEquals(home.getString(R.string.tap_learn_more), TipsScreens.text(card, R.id.flipText));
    }

    @Test
    public void prescribedUserWithoutStartDateGetsOneSegmentBTipPerDay() {
        Calendar setup = Calendar.getInstance();
        setup.add(Calendar.DATE, -3);
        PreferencesManager prefs = TipsScreens.prefs();
        prefs.setPrescribed(true);
        prefs.setSelectedConditionPSA(false);
        // The cards are then dated from the setup date, as the loop below checks.
        prefs.setStartDate("");
        prefs.setSetupDate(setup.getTimeInMillis());
        TipsScreens.runTipsService();

        HomeActivity home = TipsScreens.startHome();
        // This series begins at "36" and carries the "a" suffix from its second tip on.
        String[] tipIds = {"36", "37a", "38a", "39a"};
        int shown = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 8 ? 3 : 4;
        assertEquals(shown, TipsScreens.pager(home).getAdapter().getCount());
        for (int i = 0; i < shown; i++) {
            TipsContainerFragment card = TipsScreens.card(home, i);
            assertEquals(tipIds[i], card.getTipId());
            Calendar date = (Calendar) setup.clone();
            date.add(Calendar.DATE, i);
            assertEquals(day(date.getTime()), TipsScreens.text(TipsScreens.face(card), R.id.date));
        }
    }

    /** A prescribed user whose start date is still ahead has no tips yet: the screen shows no card. */
    @Test
    public void startDateAheadShowsNoCards() {
        TipsScreens.segmentAUser(-3);
        TipsScreens.runTipsService();
        // Uses the controller rather than startHome, and waits for the loaders to finish, so that
        // a count of 0 means no tips rather than not yet loaded.
        HomeActivity home = TipsScreens.homeController().get();
        TipsScreens.waitFor(() -> TipsScreens.pager(home) != null
                && !LoaderManager.getInstance(TipsScreens.tipsFragment(home)).hasRunningLoaders());
        assertEquals(0, TipsScreens.pager(home).getAdapter().getCount());
    }

    /** A tap on the flip before the card's body has loaded waits for it; the next tap shows the body. */
    @Test
    public void flipBeforeTheBodyHasLoadedIsLeftForTheNextTap() {
        TipsScreens.segmentAUser(8);
        TipsScreens.runTipsService();
        HomeActivity home = TipsScreens.startHome();
        ViewPager pager = TipsScreens.pager(home);
        // The flip is clicked directly, without tap(), so no idling lets the body load first.
        pager.setCurrentItem(0, false);
        TipsContainerFragment card = (TipsContainerFragment) pager.getAdapter().instantiateItem(pager, 0);
        card.getView().findViewById(R.id.flipContainer).performClick();
        // The early tap is recorded, since the card no longer reports the headline, yet the face
        // itself is not swapped until the next flip.
        assertFalse(card.isDisplayHeadline());

        assertEquals(Headline1Fragment.class, TipsScreens.face(TipsScreens.card(home, 0)).getClass());
        assertEquals(BodyTemplate1Fragment.class, TipsScreens.flip(card).getClass());
    }

    /** Bodies whose pictures are missing still show their text, in every template the first days bring. */
    @Test
    public void bodiesWithoutPicturesStillShow() {
        TipsScreens.segmentAUser(11);
        TipsScreens.runTipsService();
        // Deletes every bodyMedia row after the service has filled the tables, so no body has a
        // picture.
        new PatientDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("bodyMedia", null, null);
        HomeActivity home = TipsScreens.startHome();
        ViewPager pager = TipsScreens.pager(home);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            // Any BodyBaseFragment subclass passes; the check is only that each template still
            // builds without media.
            assertTrue(TipsScreens.flip(TipsScreens.card(home, i)) instanceof BodyBaseFragment);
        }
        // Lets the pending work of this Home finish before a second Home is started.
        TipsScreens.idle();

        // Clearing the start date switches to the 36 series, whose first card is asserted to flip
        // to template 14.
        TipsScreens.prefs().setStartDate("");
        home = TipsScreens.startHome();
        assertEquals(BodyTemplate14Fragment.class, TipsScreens.flip(TipsScreens.card(home, "36")).getClass());
        TipsScreens.idle();
    }

    /** Back from the albums to the tips kept across a rotation: the kept loader's tips are shown. */
    @Test
    public void tipsKeptAcrossARotationShowTheirCards() {
        TipsScreens.segmentAUser(3);
        TipsScreens.runTipsService();
        ActivityController<HomeActivity> controller = TipsScreens.homeController();
        TipsScreens.waitFor(() -> TipsScreens.pager(controller.get()) != null
                && TipsScreens.pager(controller.get()).getAdapter().getCount() > 0);
        int cards = TipsScreens.pager(controller.get()).getAdapter().getCount();

        // Opens the albums, rotates there, then goes back twice; the wait passes only when the
        // card count matches the count taken before.
        TipsScreens.tap(controller.get().findViewById(R.id.pselfie_image));
        controller.recreate();
        TipsScreens.idle();
        controller.get().onBackPressed();
        TipsScreens.idle();
        controller.get().onBackPressed();
        TipsScreens.waitFor(() -> TipsScreens.pager(controller.get()) != null
                && TipsScreens.pager(controller.get()).getAdapter().getCount() == cards);
    }

    /**
     * US locale with an abbreviated month, an unpadded day and a four-digit year, matching the
     * format of the cards' date labels.
     */
    private static String day(Date date) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(date);
    }
}
