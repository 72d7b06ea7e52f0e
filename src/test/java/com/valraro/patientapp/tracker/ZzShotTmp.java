package com.valraro.patientapp.tracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tracker.add.AddPsASymptomsActivity;
import com.valraro.patientapp.ui.tracker.history.PsaHistoryActivity;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZzShotTmp extends HostTest {
    @Test
    public void shots() throws Exception {
        TrackerScreens.prefs(2, 40);
        HomeActivity home = TrackerScreens.openTracker();
        shot(home, "1-options");
        TrackerScreens.tap(home.findViewById(R.id.add_symtoms));
        Activity add = TrackerScreens.next(home, AddPsASymptomsActivity.class).get();
        TrackerScreens.tap(TrackerScreens.rating(add, R.id.swelling_selection, R.id.bad));
        TrackerScreens.tap(TrackerScreens.rating(add, R.id.painFragment, R.id.improved));
        shot(add, "2-add");
        TrackerScreens.tap(add.findViewById(R.id.save));
        Activity history = TrackerScreens.next(add, PsaHistoryActivity.class).get();
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        shot(history, "3-week");
        TrackerScreens.tap(history.findViewById(R.id.quarter));
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        shot(history, "4-quarter");
    }
    private static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/tracker-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
