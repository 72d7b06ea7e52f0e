package com.valraro.patientapp.tips;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tips.TipsContainerFragment;
import com.valraro.patientapp.ui.tips.headline.Headline4Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class TmpAllTipsTest extends HostTest {
    @Test
    public void everyCard() {
        ShadowLog.stream = System.out;
        TipsScreens.prefs().setDisplayAllTips(true);
        TipsScreens.runTipsService();
        HomeActivity home = TipsScreens.startHome();
        ViewPager pager = TipsScreens.pager(home);
        int n = pager.getAdapter().getCount();
        System.out.println("CARDS " + n);
        for (int psa = 0; psa < 2; psa++) {
            TipsScreens.prefs().setSelectedConditionPSA(psa == 1);
            for (int i = 0; i < n; i++) {
                pager.setCurrentItem(i, false);
                TipsScreens.idle();
                TipsContainerFragment card = TipsScreens.card(home, i);
                Fragment f = TipsScreens.face(card);
                System.out.println("CARD " + i + " " + card.getTipId() + " " + f.getClass().getSimpleName());
                int choices = f instanceof Headline4Fragment ? 3 : 1;
                for (int c = 1; c <= choices; c++) {
                    if (f instanceof Headline4Fragment) {
                        TipsScreens.tap(f.getView().findViewById(c == 1 ? R.id.check1_container : c == 2 ? R.id.check2_container : R.id.check3_container));
                    }
                    if (card.getView().findViewById(R.id.flipContainer).getVisibility() == android.view.View.VISIBLE) {
                        TipsScreens.tap(card.getView().findViewById(R.id.flipContainer));
                        System.out.println("  BODY " + TipsScreens.face(card).getClass().getSimpleName());
                        TipsScreens.tap(card.getView().findViewById(R.id.flipContainer));
                        f = TipsScreens.face(card);
                    }
                }
            }
        }
    }
}
