package com.valraro.patientapp.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tracker.add.AddPsASymptomsActivity;
import com.valraro.patientapp.ui.tracker.add.SymptomItemFragment;
import com.valraro.patientapp.ui.tracker.history.PsaHistoryActivity;
import com.valraro.patientapp.ui.tracker.history.PsoHistoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Locale;

/** The week, month and 4-month charts draw the saved days; the day dialog edits its day. */
public class HistoryTest extends HostTest {
    /**
     * This is the format of the stored "date" column and of the day the edit intent carries.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    private final LocalDate mToday = LocalDate.now();
    /** The start date: the 1st of last month, so the history spans two months. */
    private final LocalDate mStart = mToday.minusMonths(1).withDayOfMonth(1);
    /** The 4-month view pads the two months with the two before them. */
    private final LocalDate mQuarterStart = mStart.minusMonths(2);

    @Test
    public void psaWeekMonthAndQuarterDrawTheSavedDaysAndTheDayDialogEditsItsDay() {
        // The history counts its days from this start date.
        TrackerScreens.prefs(PreferencesManager.PSA_CONDITION, calendar(mStart));
        // Saved out of date order: the history puts them in order.
        save(PatientContract.PsASymtomsEntry.CONTENT_URI, mToday.minusDays(2), "Sore", 4, 1, 5, 2);
        // Ratings are stored in the order jointSwelling, jointTenderness, jointPain,
        // physicalActivities.
        save(PatientContract.PsASymtomsEntry.CONTENT_URI, mToday.minusDays(4), null, 2, 3, 3, 1);
        // The 10th of the first month lies outside the week window and is shown only by the month
        // and 4-month views.
        save(PatientContract.PsASymtomsEntry.CONTENT_URI, mStart.withDayOfMonth(10), null, 5, 5, 5, 5);

        HomeActivity home = TrackerScreens.openTracker();
        TrackerScreens.tap(home.findViewById(R.id.symptom_history));
        ActivityController<PsaHistoryActivity> controller = TrackerScreens.next(home, PsaHistoryActivity.class);
        Activity history = controller.get();

        // Week: scrolled to the newest days, the caption names the middle one.
        View week = scrolled(history);
        // The week view fits 7 days on a screen.
        int posX = posX(history, week, 7);
        assertEquals(4, value(week, R.id.swellingPlot, posX, mToday.minusDays(2)));
        assertEquals(2, value(week, R.id.swellingPlot, posX, mToday.minusDays(4)));
        assertEquals(5, value(week, R.id.painPlot, posX, mToday.minusDays(2)));
        // The caption names the window's middle day, which is its first day plus 3.
        assertEquals(mStart.plusDays(posX + 3).format(DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.US)),
                text(week, R.id.date));

        // The day's cell opens its dialog; its edit link opens that day, saved again it comes back redrawn.
        TrackerScreens.tap(((ViewGroup) week.findViewById(R.id.container)).getChildAt(index(mToday.minusDays(2))));
        // This is the framework DialogFragment, because the history screen uses the platform
        // FragmentManager.
        DialogFragment dialog = (DialogFragment) history.getFragmentManager().findFragmentByTag(history.getString(R.string.dialog_tag));
        assertEquals("Sore", text(dialog.getView(), R.id.note));
        // A swelling rating of 4 is drawn in the tracker_bad color.
        assertEquals(ContextCompat.getColor(history, R.color.tracker_bad),
                ((ColorDrawable) dialog.getView().findViewById(R.id.swellingValue).getBackground()).getColor());
        TrackerScreens.tap(dialog.getView().findViewById(R.id.editText));
        // The edit link starts the add screen for a result and passes the day in EXTRA_TEXT.
        Intent edit = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(mToday.minusDays(2).format(DAY), edit.getStringExtra(Intent.EXTRA_TEXT));
        // Builds the add screen from the captured intent, as the system would.
        Activity add = org.robolectric.Robolectric.buildActivity(AddPsASymptomsActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Sore", text(add.findViewById(android.R.id.content), R.id.notes));
        TrackerScreens.tap(TrackerScreens.rating(add, R.id.swelling_selection, R.id.improved));
        TrackerScreens.tap(add.findViewById(R.id.save));
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The result is handed back by hand, because this host returns none on its own. On
        // receiving it the history redraws.
        shadowOf(history).receiveResult(edit, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        week = scrolled(history);
        assertEquals(SymptomItemFragment.IMPROVED, value(week, R.id.swellingPlot, posX(history, week, 7), mToday.minusDays(2)));

        // Month: from the start of its bar, the window begins on the 2nd of the first month.
        TrackerScreens.tap(history.findViewById(R.id.month));
        // Scrolling to 0 puts the window at the left end of the bar.
        View month = scrolled(history, 0);
        // Day 10 has index 9 from the start, so with a window start of 1 it is point 8.
        assertEquals(5, value(month, R.id.physicalPlot, 1, mStart.withDayOfMonth(10)));
        // The bar shows two months, the start month and the current one.
        assertBar(month, mStart, 2);

        // 4 months: one screen, the two months before the start pad the bar.
        TrackerScreens.tap(history.findViewById(R.id.quarter));
        View quarter = scrolled(history, 0);
        // The 4-month view counts its days from mQuarterStart, two months before the start date.
        assertEquals(5, valueFrom(quarter, R.id.tendernessPlot, 1, mQuarterStart, mStart.withDayOfMonth(10)));
        assertBar(quarter, mQuarterStart, 4);
    }

    @Test
    public void psoViewsDrawTheSavedDays() {
        TrackerScreens.prefs(PreferencesManager.PSO_CONDITION, calendar(mStart));
        // PsO ratings are stored in the order redness, scaliness, skinThickness.
        save(PatientContract.PsOSymtomsEntry.CONTENT_URI, mToday.minusDays(1), "Itchy", 3, 4, 1);
        save(PatientContract.PsOSymtomsEntry.CONTENT_URI, mStart.withDayOfMonth(10), null, 2, 5, 4);
        // A day saved before the start date stays out of the views' days.
        save(PatientContract.PsOSymtomsEntry.CONTENT_URI, mStart.minusDays(3), null, 1, 1, 1);

        HomeActivity home = TrackerScreens.openTracker();
        TrackerScreens.tap(home.findViewById(R.id.symptom_history));
        Activity history = TrackerScreens.next(home, PsoHistoryActivity.class).get();
        View week = scrolled(history);
        assertEquals(4, value(week, R.id.scalinessPlot, posX(history, week, 7), mToday.minusDays(1)));

        TrackerScreens.tap(history.findViewById(R.id.month));
        View month = scrolled(history, 0);
        assertEquals(2, value(month, R.id.rednessPlot, 1, mStart.withDayOfMonth(10)));
        assertBar(month, mStart, 2);

        TrackerScreens.tap(history.findViewById(R.id.quarter));
        View quarter = scrolled(history, 0);
        assertEquals(4, valueFrom(quarter, R.id.thicknessPlot, 1, mQuarterStart, mStart.withDayOfMonth(10)));
        assertBar(quarter, mQuarterStart, 4);
    }

    /** The shown history fragment's view after the bar has scrolled where it put itself. */
    private static View scrolled(Activity history) {
        View view = history.getFragmentManager().findFragmentById(R.id.history_container).getView();
        HorizontalScrollView bar = view.findViewById(R.id.barScrollView);
        // The window reports a scroll to its listeners when it draws; this host draws no frames.
        ReflectionHelpers.callInstanceMethod(bar.getViewTreeObserver(), "dispatchOnScrollChanged");
        // Runs the work the scroll listeners posted.
        ShadowLooper.idleMainLooper();
        return view;
    }

    private static View scrolled(Activity history, int x) {
        View view = history.getFragmentManager().findFragmentById(R.id.history_container).getView();
        ((HorizontalScrollView) view.findViewById(R.id.barScrollView)).scrollTo(x, 0);
        // Scrolls first, then reports the scroll as a drawn frame would.
        return scrolled(history);
    }

    /** The first day index the fragment shows: its bar scroll over one day's width. */
    private static int posX(Activity history, View view, int daysPerScreen) {
        Point size = new Point();
        history.getWindowManager().getDefaultDisplay().getSize(size);
        // Uses integer division. On a 1080 px wide screen a day is 154 px, so a scroll of 3080 px
        // gives day 20.
        return ((HorizontalScrollView) view.findViewById(R.id.barScrollView)).getScrollX() / (size.x / daysPerScreen);
    }

    private int index(LocalDate day) {
        // The result is negative for days before the start date.
        return (int) ChronoUnit.DAYS.between(mStart, day);
    }

    private int value(View view, int plot, int windowStart, LocalDate day) {
        return valueFrom(view, plot, windowStart, mStart, day);
    }

    /** The plotted value of a day: the top series, indexed from the window's first day. */
    private static int valueFrom(View view, int plot, int windowStart, LocalDate first, LocalDate day) {
        java.util.List<XYSeries> series = ((XYPlot) view.findViewById(plot)).getSeriesListForRenderer(LineAndPointRenderer.class);
        // The last series is the top one. A point's index is its day count from first minus
        // windowStart.
        return series.get(series.size() - 1).getY((int) ChronoUnit.DAYS.between(first, day) - windowStart).intValue();
    }

    /** The bar names consecutive months from the first. */
    private static void assertBar(View view, LocalDate first, int months) {
        ViewGroup cells = view.findViewById(R.id.container);
        assertEquals(months, cells.getChildCount());
        for (int i = 0; i < months; i++) {
            assertEquals(first.plusMonths(i).getMonth().getDisplayName(TextStyle.SHORT, Locale.US),
                    text(cells.getChildAt(i), R.id.title));
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Calendar calendar(LocalDate day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time fields, so the calendar holds midnight of that day.
        calendar.clear();
        // Calendar months are 0-based.
        calendar.set(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        return calendar;
    }

    /** One saved day, stored as the add screens store it: the day row, then its ratings. */
    private static void save(Uri symptomsUri, LocalDate day, String note, int... ratings) {
        ContentValues values = new ContentValues();
        values.put("date", day.format(DAY));
        values.put("notes", note);
        // The day row is saved first, and its id, the last path segment of the returned Uri, links
        // the ratings row to it.
        Uri row = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(PatientContract.TrackerDataEntry.CONTENT_URI, values);
        // The Uri picks the columns, and ratings must hold at least one value per column.
        String[] columns = symptomsUri.equals(PatientContract.PsASymtomsEntry.CONTENT_URI)
                ? new String[]{"jointSwelling", "jointTenderness", "jointPain", "physicalActivities"}
                : new String[]{"redness", "scaliness", "skinThickness"};
        ContentValues symptoms = new ContentValues();
        symptoms.put("trackerData", row.getLastPathSegment());
        for (int i = 0; i < columns.length; i++) {
            symptoms.put(columns[i], ratings[i]);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(symptomsUri, symptoms);
    }
}
