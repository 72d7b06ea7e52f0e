/*
 * Starts the app's background work and restores its reminder alarms. On process start, onCreate
 * sets up TrustKit certificate pinning from the network security configuration. It then stores the
 * application context in a static field for code that has no Context, and launches the three
 * services. After a device boot, AppBootReceiver calls scheduleNotifications, which reads the
 * saved preferences and registers the morning, evening and tip alarms again.
 */
package com.valraro.patientapp;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.datatheorem.android.trustkit.TrustKit;
import com.valraro.patientapp.alarms.MedicationReminderEveningReceiver;
import com.valraro.patientapp.alarms.MedicationReminderMorningReceiver;
import com.valraro.patientapp.alarms.TipAlertReceiver;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.mulesoft.MulesoftService;
import com.valraro.patientapp.nexxus.NexxusService;
import com.valraro.patientapp.tips.TipsService;

public class PatientApp extends Application {
    public final static boolean QA_MODE = false;
    private static final String TAG = PatientApp.class.getSimpleName();
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        // Pinning is set up before any of the services below is started.
        initTrustKit();

        // The static context is kept from the first call, and getAppContext returns null until
        // this line has run.
        if (context == null) {
            context = getApplicationContext();
        }

        // start services
        startService(new Intent(this, TipsService.class));
        startService(new Intent(this, NexxusService.class));
        MulesoftService.execute(new Intent(PatientApp.getAppContext(), MulesoftService.class));
    }

    private void initTrustKit() {
        TrustKit.initializeWithNetworkSecurityConfiguration(this);
    }

    public static Context getAppContext() {
        return PatientApp.context;
    }

    /**
     * Alarms set through AlarmManager do not survive a reboot, so the boot broadcast is where they
     * are registered again.
     */
    public static class AppBootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                PatientApp.scheduleNotifications(context);
            }
        }
    }

    /**
     * Each alarm is set in its own try block, so a failure in one, such as a stored time that
     * cannot be parsed, is logged and the others are still scheduled.
     */
    private static void scheduleNotifications(Context context) {
        // setup default alarms
        PreferencesManager preferencesManager = new PreferencesManager(context);

        // morning reminder
        try {
            // Inside this branch the morning flag is already true, so the notifyTwice argument
            // equals the evening flag: morning on and evening off gives false.
            if (preferencesManager.getReminderMorning()) {
                String time = preferencesManager.getReminderMorningTime();
                MedicationReminderMorningReceiver morningReceiver = new MedicationReminderMorningReceiver();
                // notifyTwice is true when both reminders are on; it decides whether a time
                // already past today still fires today.
                morningReceiver.setAlarm(context, time,
                        preferencesManager.getReminderMorning() && preferencesManager.getReminderEvening());
            }
        } catch (Exception e) {
            Log.e(TAG, "Scheduling morning reminder failed", e);
        }

        // evening reminder
        try {
            if (preferencesManager.getReminderEvening()) {
                String time = preferencesManager.getReminderEveningTime();
                MedicationReminderEveningReceiver eveningReceiver = new MedicationReminderEveningReceiver();
                eveningReceiver.setAlarm(context, time,
                        preferencesManager.getReminderMorning() && preferencesManager.getReminderEvening());
            }
        } catch (Exception e) {
            Log.e(TAG, "Scheduling evening reminder failed", e);
        }

        // tips alert
        try {
            // One tip alarm serves both daily and weekly modes, and TipAlertReceiver checks which
            // mode applies when the alarm fires.
            boolean daily = preferencesManager.getTipNotificationDaily();
            boolean weekly = preferencesManager.getTipNotificationWeekly();
            if (daily || weekly) {
                TipAlertReceiver alertReceiver = new TipAlertReceiver();
                alertReceiver.setAlarm(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "Scheduling tip alert failed", e);
        }
    }
}
