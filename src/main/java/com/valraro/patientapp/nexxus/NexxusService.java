/*
 * Runs the NexxusManager sync for the saved profile on an IntentService worker thread and saves
 * the status that sync returns. It acts only when the device is online, profile setup is done and
 * the stored status is not complete, so a later start picks up the steps that earlier runs left
 * unfinished.
 */
package com.valraro.patientapp.nexxus;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valraro.patientapp.managers.ProfileManager;
import com.valraro.patientapp.util.InternetConnectivity;

public class NexxusService extends IntentService {

    private static final String TAG = NexxusService.class.getSimpleName();

    public NexxusService() {
        // The canonical class name becomes the name of the worker thread.
        super(NexxusService.class.getCanonicalName());
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();

        try {
            if (InternetConnectivity.isOnline(context)) {

                ProfileManager manager = new ProfileManager(context);
                if (manager.hasProfileSetupCompleted()) {
                    NexxusProfileStatus memberProfileStatus = manager.loadNexxusStatus();

                    if (!memberProfileStatus.isComplete()) {

                        // Syncs the loaded profile and saves the status the sync returns.
                        manager.saveNexxusStatus(new NexxusManager().sync(manager.loadProfile(), memberProfileStatus));
                    }
                }
            } else {
                Log.d(TAG, "Internet connection not available.");
            }
        } catch (Exception e) {
            // Any exception, including one from sync or the save, is logged here, and
            // saveNexxusStatus is skipped.
            Log.e(TAG, "Error while syncing profile with Nexxus.", e);
        }
    }
}
