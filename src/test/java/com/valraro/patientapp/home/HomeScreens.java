package com.valraro.patientapp.home;


import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.tips.TipsService;
import com.valraro.patientapp.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the Home tests do as the system and a user: run the start's TipsService (so Home has its tips, as
 * after any launch), start Home, tap a drawer row, see what the container shows.
 */
public final class HomeScreens {
    private HomeScreens() {
    }

    public static HomeActivity start(Integer module) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // TipsService runs before Home starts, so Home has its tips, as it would after a normal
        // launch.
        HostTest.runStartedService(TipsService.class);
        // A returning user: the tips help overlay was seen before.
        new PreferencesManager(app).setCOACHMARKCHECK(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // A null module adds no extra, so Home opens on its default screen.
        if (module != null) {
            intent.putExtra(HomeActivity.EXTRA_MODULE, module);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Idling the main looper lets posted work, such as fragment transactions, finish before
        // the caller makes its checks.
        ShadowLooper.idleMainLooper();
        return home;
    }

    static ListView drawerList(HomeActivity home) {
        return home.findViewById(R.id.listView2);
    }

    /** Opens the drawer and taps a row, as the list delivers the tap. */
    static void tapDrawerRow(HomeActivity home, int position) {
        home.openMenuDrawer();
        ShadowLooper.idleMainLooper();
        ListView list = drawerList(home);
        // The row view is built from the adapter because performItemClick needs a view. The
        // position is also passed as the row id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        // Idling here lets the fragment swap that the tap caused finish before shown() is read.
        ShadowLooper.idleMainLooper();
    }

    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
