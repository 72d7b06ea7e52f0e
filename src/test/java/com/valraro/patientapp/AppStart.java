/*
 * Builds each activity in turn with Robolectric, starting from the package's launcher intent, and
 * advances the main looper in 250 ms ticks. A numbered PNG of the window is written whenever the
 * drawn picture differs from the last one saved. The activity that the current one starts becomes
 * the next to build. The walk ends when nothing is started within 40 ticks (10 seconds), or after
 * 60 activities.
 */
package com.valraro.patientapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app as the system does (the launcher intent that the manifest declares), runs the
 * clock through the splash and the animation, follows the activities it starts and saves each screen it
 * passes under target/screens/. Run with: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends HostTest {

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // This is null when the manifest declares no launcher activity, and then the loop never
        // runs.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The last saved screen is kept across activities, so a new activity whose first frame
        // matches the previous capture is not saved again.
        Bitmap last = null;
        int shot = 0;
        for (int step = 0; step < 60 && intent != null; step++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity activity = controller.get();
            intent = null;
            for (int tick = 0; tick < 40 && intent == null; tick++) {
                ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
                Bitmap screen = draw(activity.getWindow().getDecorView());
                if (last == null || !screen.sameAs(last)) {
                    // A shared two-digit counter keeps files in capture order; for example, the
                    // third change seen, in an activity class Foo, gives 03-Foo.png.
                    String name = String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName());
                    try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("screen " + name);
                    last = screen;
                }
                // A non-null result ends this activity's ticks, and that intent is built in the
                // next step.
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static Bitmap draw(View view) {
        // A view that is not laid out yet has a width or height of 0, which createBitmap rejects,
        // so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
