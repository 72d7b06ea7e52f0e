/*
 * Turns a push payload into a launch of FirebaseNotificationActivity. Title, url and the numbered
 * paragraphs p1, p2 and so on are read either from an incoming message's data map or from an
 * extras Bundle. They are collected into a list and passed on as intent extras under the same
 * TITLE, URL and PARAGRAPH keys. Both entry points use the same paragraph loop and the same launch
 * helper.
 */
package com.valraro.patientapp.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valraro.patientapp.ui.notification.FirebaseNotificationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushNotificationHandler extends FirebaseMessagingService {

    public static final String TITLE = "title";
    public static final String PARAGRAPH = "para";
    public static final String URL = "url";

    private static final String TAG = PushNotificationHandler.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        String title = data.get(TITLE);
        String url = data.get(URL);
        List<String> paragraphs = new ArrayList<>();

        // Paragraphs are read from p1 upward and reading stops at the first missing key, so with
        // p1, p2 and p4 present only p1 and p2 are shown.
        int pNum = 1;
        String pnum = "p" + pNum; // p1, p2 etc
        while (true) {
            String paragraph = data.get(pnum);
            if (paragraph != null) {
                paragraphs.add(paragraph);
                pnum = "p" + ++pNum;
            } else {
                break;
            }
        }

        startFirebaseNotificationActivity(this, title, paragraphs, url);
    }

    /**
     * Launches nothing when the bundle has no url entry, whereas onMessageReceived launches even
     * when its url is null.
     */
    public void openPushNotificationScreen(Context context, Bundle bundle) {
        String url = bundle.getString(URL);

        if (url != null) {
            String title = bundle.getString(TITLE);

            List<String> paragraphs = new ArrayList<>();

            int pNum = 1;
            String pnum = "p" + pNum; // p1, p2 etc
            while (true) {
                String paragraph = bundle.getString(pnum);
                if (paragraph != null) {
                    paragraphs.add(paragraph);
                    pnum = "p" + ++pNum;
                } else {
                    break;
                }
            }

            startFirebaseNotificationActivity(context, title, paragraphs, url);
        }
    }

    private void startFirebaseNotificationActivity(Context context, String title, List<String> paragraphs, String url) {
        Intent intent = new Intent(context, FirebaseNotificationActivity.class);
        intent.putExtra(TITLE, title);
        // The paragraphs are copied into a new ArrayList because putStringArrayListExtra takes
        // only an ArrayList.
        intent.putStringArrayListExtra(PARAGRAPH, new ArrayList<>(paragraphs));
        intent.putExtra(URL, url);
        // A context that is not an Activity, such as this service, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Logs each bundle key at debug level with its value and the value's runtime class name.
     */
    private void dump(Bundle b) {
        Log.d(TAG, "Bundle not null");
        Set<String> keys = b.keySet();

        for (String key : keys) {
            Object value = b.get(key);
            Log.d(TAG, String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
        }
    }
}
