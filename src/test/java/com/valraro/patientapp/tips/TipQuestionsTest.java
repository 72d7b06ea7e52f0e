/*
 * Drives the tips screen as a user would, to check that answers given on question cards are stored
 * and decide which card comes next. Each test first seeds preferences through TipsScreens, runs
 * the TipsService start and opens Home. It then taps views on a card's headline or flipped body,
 * and reads back either the preferences or the card on the pager's last page. The helper
 * newestCard finds that last-page card, and dayOfMonth finds a day cell in the start-date
 * calendar.
 */
package com.valraro.patientapp.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tips.TipsContainerFragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate14Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTemplate5Fragment;
import com.valraro.patientapp.ui.tips.body.BodyTip31b3aFragment;
import com.valraro.patientapp.ui.tips.body.BodyTip33b1aFragment;
import com.valraro.patientapp.ui.tips.headline.Headline3Fragment;
import com.valraro.patientapp.ui.tips.headline.Headline4Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The insurance question, the three-choice headline and the start-date body store their answers and change the tips that follow. */
public class TipQuestionsTest extends HostTest {

    @Test
    public void yesToInsuranceIsStoredAndTip31aFollows() {
        // The user is set 31 days past the start date, and the test then pages back until it finds
        // card "31".
        HomeActivity home = homeOnDay31();
        TipsContainerFragment card = TipsScreens.card(home, "31");
        assertEquals(Headline3Fragment.class, TipsScreens.face(card).getClass());
        // The flip control is hidden on this headline, so the only way to answer is with the
        // accept and cancel views on its face.
        assertEquals(View.GONE, card.getView().findViewById(R.id.flipContainer).getVisibility());

        TipsScreens.tap(TipsScreens.face(card).getView().findViewById(R.id.accept));
        InsuranceSurvey survey = new InsuranceSurvey(RuntimeEnvironment.getApplication());
        // Accepting records two things: the yes answer and the insurance approval.
        assertTrue(survey.hasAnsweredYesInsuranceTip31());
        assertTrue(survey.hasInsuranceApproved());
        // Card 31a must have been appended after the tap, because newestCard reads the pager's
        // last page.
        assertEquals("31a", newestCard(home).getTipId());
    }

    @Test
    public void noToInsuranceBringsTheThreeChoiceTipWhoseChoicePicksTheBody() {
        HomeActivity home = homeOnDay31();
        TipsScreens.tap(TipsScreens.face(TipsScreens.card(home, "31")).getView().findViewById(R.id.cancel));
        InsuranceSurvey survey = new InsuranceSurvey(RuntimeEnvironment.getApplication());
        // After cancel, the question no longer counts as unanswered, even though the answer was no
        // and approval stays false.
        assertFalse(survey.hasNotAnsweredInsuranceTip31());
        assertFalse(survey.hasInsuranceApproved());

        TipsContainerFragment card = newestCard(home);
        assertEquals("31b", card.getTipId());
        Fragment choices = TipsScreens.face(card);
        assertEquals(Headline4Fragment.class, choices.getClass());

        // Which body a flip shows depends on the choice tapped. The second choice gives the
        // template-5 body with the savings-card text, and the third gives BodyTip31b3a.
        TipsScreens.tap(choices.getView().findViewById(R.id.check2_container));
        Fragment body = TipsScreens.flip(card);
        assertEquals(BodyTemplate5Fragment.class, body.getClass());
        assertEquals("A savings card may lower your cost.", TipsScreens.text(body, R.id.block1));

        // Flipping again returns the card to its headline, so a different choice can be tapped.
        // The next flip then shows the body for that new choice.
        TipsScreens.flip(card);
        TipsScreens.tap(TipsScreens.face(card).getView().findViewById(R.id.check3_container));
        assertEquals(BodyTip31b3aFragment.class, TipsScreens.flip(card).getClass());
    }

    /** No to the third insurance question brings 33b, whose first choice shows the recipes body with its disclaimer. */
    @Test
    public void noToTheThirdInsuranceQuestionShowsTheBodyWithItsDisclaimer() {
        TipsScreens.segmentAUser(43);
        TipsScreens.runTipsService();
        // The disclaimer is inserted before Home starts, so that the body's loaders find it when
        // the card first loads.
        SQLiteDatabase db = new PatientDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues disclaimer = new ContentValues();
        disclaimer.put("text", "Offers have terms.");
        disclaimer.put("type", "small");
        // The returned row id is what bodyText.text stores to point at this text.
        long text = db.insert("tipsText", null, disclaimer);
        // The select adds one bodyText row for every block of tip 33b1's body, and each row points
        // at the disclaimer.
        db.execSQL("INSERT INTO bodyText (block, text) SELECT bodyBlock._id, ? FROM tips"
                + " JOIN bodyBlock ON bodyBlock.body = tips.body WHERE tips.tipId = ?", new Object[]{text, "33b1"});
        HomeActivity home = TipsScreens.startHome();
        TipsScreens.tap(TipsScreens.face(TipsScreens.card(home, "33")).getView().findViewById(R.id.cancel));

        TipsContainerFragment card = newestCard(home);
        assertEquals("33b", card.getTipId());
        // No choice is tapped before flipping, so the body shown is the one for the first choice.
        Fragment body = TipsScreens.flip(card);
        assertEquals(BodyTip33b1aFragment.class, body.getClass());
        assertEquals("Offers have terms.", TipsScreens.text(body, R.id.disclaimer));
    }

    @Test
    public void startDateBodyMovesAPrescribedUserToTheDailyTips() {
        // The user is prescribed but has an empty start date, which makes card 36 with its
        // start-date body appear.
        PreferencesManager prefs = TipsScreens.prefs();
        prefs.setPrescribed(true);
        prefs.setSelectedConditionPSA(false);
        prefs.setStartDate("");
        prefs.setSetupDate(System.currentTimeMillis());
        TipsScreens.runTipsService();
        HomeActivity home = TipsScreens.startHome();
        TipsContainerFragment card = TipsScreens.card(home, "36");
        Fragment body = TipsScreens.flip(card);
        assertEquals(BodyTemplate14Fragment.class, body.getClass());

        // Advances the main looper by 100 ms so that delayed main-thread work runs before the
        // calendar's cells are searched.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Calendar today = Calendar.getInstance();
        // If no shown cell matches today, dayOfMonth returns null and the tap fails the test.
        TipsScreens.tap(dayOfMonth(body.getView().findViewById(R.id.calendarView), today.get(Calendar.DAY_OF_MONTH)));
        TipsScreens.tap(body.getView().findViewById(R.id.currentlyTakingContainer2));
        TipsScreens.tap(body.getView().findViewById(R.id.action));

        // Calendar.MONTH counts from zero, hence the +1, and the parts have no zero padding. For
        // example, the fifth day of the third month gives "3/5/" followed by the year.
        String date = (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH) + "/" + today.get(Calendar.YEAR);
        assertEquals(date, prefs.getSelectedStartDate());
        assertTrue(prefs.getPrescribed());
        // The start-date answer moves the user to the daily tips, whose first card is 1a.
        assertEquals("1a", newestCard(home).getTipId());
    }

    private static HomeActivity homeOnDay31() {
        TipsScreens.segmentAUser(31);
        TipsScreens.runTipsService();
        return TipsScreens.startHome();
    }

    /** The card on the last page of the tips screen that openTips(true) put up. */
    private static TipsContainerFragment newestCard(HomeActivity home) {
        // Polls because, right after an answer, the pager can be missing or empty until the tips
        // reload.
        TipsScreens.waitFor(() -> TipsScreens.pager(home) != null && TipsScreens.pager(home).getAdapter().getCount() > 0);
        ViewPager pager = TipsScreens.pager(home);
        // A count of n pages puts the newest card at position n - 1.
        return TipsScreens.card(home, pager.getAdapter().getCount() - 1);
    }

    /** The calendar's cell for that day of the shown month. */
    private static View dayOfMonth(View view, int day) {
        // Searches depth first. A view matches only when it is a shown CheckedTextView whose whole
        // text equals the day number, so day 3 matches "3" but not "13". The first match in tree
        // order wins.
        if (view instanceof CheckedTextView && view.isShown() && String.valueOf(day).equals(((CheckedTextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayOfMonth(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no shown cell in this subtree matched.
        return null;
    }
}
