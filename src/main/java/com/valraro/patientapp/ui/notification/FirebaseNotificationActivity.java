/*
 * Displays a fixed feedback-survey prompt with a title, a body paragraph and two buttons, all
 * handled by this activity's own onClick. The open button passes the stored survey URL to
 * OpenInBrowserManager and leaves this screen in place. The close button records through
 * PreferencesManager that the prompt was seen, then starts ProfileSetupActivity if the profile has
 * not been accepted, or HomeActivity otherwise. The base context is wrapped by ViewPump before any
 * layout is inflated.
 */
package com.valraro.patientapp.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.OpenInBrowserManager;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.profilesetup.ProfileSetupActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FirebaseNotificationActivity extends AppCompatActivity
        implements View.OnClickListener {

    private static final String TAG = FirebaseNotificationActivity.class.getSimpleName();
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificaton_screen);
        TextView title = findViewById(R.id.notification_title);
        TextView body = findViewById(R.id.notification_paragraph);
        Button closeBtn = findViewById(R.id.notification_cancel_btn);
        Button yesBtn = findViewById(R.id.notification_open_btn);
        closeBtn.setOnClickListener(this);
        yesBtn.setOnClickListener(this);
        // Title, body and URL are set in code rather than read from the launching intent, so every
        // launch shows the same survey.
        mUrl = "http://survey.example/survey/selfserve/1819/g0db/170135?list=3";
        title.setText("Give us your feedback on this app");
        body.setText("We\u2019re conducting research to see how we can improve this app, and we\u2019d love your thoughts. As one of our early users, your insights can help us make this app even better. Those chosen to participate will be compensated for their time.");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notification_cancel_btn:
                // The seen flag is written before navigating, so it is saved whichever activity
                // comes next.
                PreferencesManager prefManager = new PreferencesManager(this);
                prefManager.setMarketResearchJan2017Viewed(true);
                if (!prefManager.getProfileAccepted()) {
                    startActivity(new Intent(this, ProfileSetupActivity.class));
                } else {
                    startActivity(new Intent(this, HomeActivity.class));
                }
                break;
            case R.id.notification_open_btn:
                // This activity is not finished here, so the prompt stays on the back stack behind
                // the browser.
                OpenInBrowserManager openInBrowserManager = new OpenInBrowserManager(this);
                openInBrowserManager.openInBrowser(mUrl);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before onCreate inflates the layout, lets ViewPump intercept every view
        // inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
