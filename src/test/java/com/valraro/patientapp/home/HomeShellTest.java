/*
 * Starts Home with a module extra, or with none, and taps the bottom icons. After each step it
 * checks the fragment in the container, the toolbar title, and which of the three bottom icons
 * shows its "on" drawable. The tracker screen depends on the stored currently-tracking value: 1
 * leads to the symptom-action screen and 0 to the condition chooser.
 */
package com.valraro.patientapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.pselfie.AlbumsListFragment;
import com.valraro.patientapp.ui.tips.TipsFragment;
import com.valraro.patientapp.ui.tracker.ChooseConditionFragment;
import com.valraro.patientapp.ui.tracker.ChooseSymptomActionFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The module extra and the bottom icons choose the screen, its icon and its title. */
public class HomeShellTest extends HostTest {

    @Test
    public void moduleExtraAndBottomIconsPutTheirScreenInTheContainer() throws Exception {
        // Home reads this value when the tracker opens, so it must be written before start and
        // again before the last tracker tap.
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        prefs.setCurrentlyTracking(1);
        HomeActivity home = HomeScreens.start(HomeActivity.MODULE_TRACKER);
        assertScreen(home, ChooseSymptomActionFragment.class, R.id.tracker_image, R.string.symptom_tracker);

        HomeScreens.tap(home.findViewById(R.id.pselfie_image));
        assertScreen(home, AlbumsListFragment.class, R.id.pselfie_image, R.string.title_activity_pselfie);

        HomeScreens.tap(home.findViewById(R.id.tips_image));
        assertScreen(home, TipsFragment.class, R.id.tips_image, R.string.tips_fragment_title);

        // Changed while Home is open; the tracker tap must read it anew and so show the condition
        // chooser instead of the symptom-action screen.
        prefs.setCurrentlyTracking(0);
        HomeScreens.tap(home.findViewById(R.id.tracker_image));
        assertScreen(home, ChooseConditionFragment.class, R.id.tracker_image, R.string.symptom_tracker);
    }

    @Test
    public void pselfieModuleAndOpenMenu() throws Exception {
        assertScreen(HomeScreens.start(HomeActivity.MODULE_PSELFIES), AlbumsListFragment.class,
                R.id.pselfie_image, R.string.title_activity_pselfie);

        // OPEN_MENU shows the tips screen in the container and also opens the drawer at its start
        // edge.
        HomeActivity home = HomeScreens.start(HomeActivity.OPEN_MENU);
        assertScreen(home, TipsFragment.class, R.id.tips_image, R.string.tips_fragment_title);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    /**
     * Checks one screen: its fragment class and toolbar title. Each of the three bottom icons must
     * show its "on" drawable when it is litIcon and its "off" drawable otherwise.
     */
    private static void assertScreen(HomeActivity home, Class<?> fragment, int litIcon, int title) {
        assertEquals(fragment, HomeScreens.shown(home).getClass());
        assertEquals(home.getString(title), ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertIcon(home, R.id.tips_image, litIcon == R.id.tips_image ? R.drawable.nav_bottom_tips_on : R.drawable.nav_bottom_tips_off);
        assertIcon(home, R.id.tracker_image, litIcon == R.id.tracker_image ? R.drawable.nav_bottom_tracker_on : R.drawable.nav_bottom_tracker_off);
        assertIcon(home, R.id.pselfie_image, litIcon == R.id.pselfie_image ? R.drawable.nav_bottom_pselfie_on : R.drawable.nav_bottom_pselfie_off);
    }

    /**
     * Compares the resource id the shown drawable was created from, as Robolectric's shadow
     * records it, rather than the drawable object.
     */
    private static void assertIcon(HomeActivity home, int view, int drawable) {
        ImageView icon = home.findViewById(view);
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
