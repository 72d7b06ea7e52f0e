package com.valraro.patientapp.tips;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tips.TipsContainerFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TmpTipsShots extends HostTest {
    @Test
    public void shots() throws Exception {
        TipsScreens.prefs().setDisplayAllTips(true);
        TipsScreens.runTipsService();
        HomeActivity home = TipsScreens.startHome();
        for (String id : new String[] {"1a", "6a", "16a", "21b", "31", "31b", "36", "43a", "44a"}) {
            TipsContainerFragment card = TipsScreens.card(home, id);
            shot(home, id + "-front");
            TipsScreens.tap(card.getView().findViewById(R.id.flipContainer));
            shot(home, id + "-back");
            TipsScreens.tap(card.getView().findViewById(R.id.flipContainer));
        }
        TipsScreens.tap(home.findViewById(R.id.list_view));
        shot(home, "list");
    }

    private static void shot(HomeActivity home, String name) throws Exception {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View v = home.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new File("/tmp/b-tips/shots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("/tmp/b-tips/shots/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
