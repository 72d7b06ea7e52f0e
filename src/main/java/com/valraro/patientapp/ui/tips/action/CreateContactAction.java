/*
 * Builds an insert-contact intent typed as a raw contact, fills its name and phone extras from the
 * held activity's string resources, and starts it from that same activity. When no installed app
 * handles the intent, the ActivityNotFoundException is only logged, so the caller gets no sign
 * that nothing opened.
 */
package com.valraro.patientapp.ui.tips.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;
import android.util.Log;

import com.valraro.patientapp.R;

/**
 * Opens the system's new-contact screen filled with the support line's name and number.
 */
public class CreateContactAction {
    private static final String TAG = CreateContactAction.class.getSimpleName();

    /**
     * The activity resolves the strings and starts the screen, and is kept for the life of this
     * object.
     */
    private Activity mActivity;

    public CreateContactAction(Activity activity) {
        mActivity = activity;
    }

    public void startActivity() {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, mActivity.getString(R.string.tips_support_contact_name));
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, mActivity.getString(R.string.support_plus_phone_number));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No contacts app", e);
        }
    }
}
