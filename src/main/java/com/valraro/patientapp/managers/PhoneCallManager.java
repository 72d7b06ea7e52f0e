package com.valraro.patientapp.managers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valraro.patientapp.R;

/**
 * Places phone calls through the system dialer, asking for the call permission first when it is
 * missing. Instances are bound to one Activity, or to one Fragment and its Activity, fixed at
 * construction.
 */
public class PhoneCallManager {

    /**
     * The request code for permissions for making calls.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Needed for Fragment support.
     */
    private Fragment mFragment;

    /**
     * The associated activity (which may be owned by a Fragment).
     */
    private final Activity mActivity;

    /**
     * Holds the last number called.
     */
    private String mLastCalledNumber;


    /**
     * Constructor.
     *
     * @param activity The activity
     */
    public PhoneCallManager(Activity activity) {
        // Without a fragment, permission requests go through the Activity, so its permission
        // callback receives the result.
        mFragment = null;
        mActivity = activity;
    }

    /**
     * Constructor.
     *
     * @param fragment The fragment.
     */
    public PhoneCallManager(Fragment fragment) {
        // The activity is read once here, so a fragment that is not yet attached gives a null
        // activity for the life of this manager.
        mActivity = fragment.getActivity();
        // Keeping the fragment sends the permission result to the fragment's own callback rather
        // than only the activity's.
        mFragment = fragment;
    }

    /**
     * Calls the Valraro Support Plus phone number.
     */
    public void callSupportPlus() {
        callPhone(mActivity.getString(R.string.support_plus_phone_number));
    }

    /**
     * Calls the nurse phone number.
     */
    public void callNurse() {
        callPhone(mActivity.getString(R.string.nurse_phone_number));
    }

    /**
     * Calls a phone number, requesting the call permission first if it has not been granted.
     *
     * @param number The phone number
     */
    public void callPhone(String number) {
        // Recorded before validation and before any permission check, so a caller handling the
        // permission result can retry the same number even when no call was placed.
        mLastCalledNumber = number;
        // Null or empty numbers are ignored silently; no intent is built and no permission is
        // requested.
        if (number != null && !number.isEmpty()) {
            // Strip the hyphens from the formatted number.
            number = number.replace("-", "");
            // ACTION_CALL dials at once without user confirmation, which is why the CALL_PHONE
            // permission is checked first.
            final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            // When permission is missing the call is not queued. The caller must handle
            // PERMISSION_REQUEST_CODE and call again, for example with getLastCalledNumber().
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                mActivity.startActivity(intent);
            } else {
                if (mFragment != null) {
                    mFragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Gets the last number
     *
     * @return The last number called
     */
    public String getLastCalledNumber() {
        return mLastCalledNumber;
    }
}
