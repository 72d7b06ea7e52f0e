package com.valraro.patientapp.managers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valraro.patientapp.R;

/**
 * Opens web pages, and the full prescribing information PDF, in the browser.
 */
public class OpenInBrowserManager {

    /**
     * The activity that starts the browser.
     */
    private final Activity mActivity;

    /**
     * Constructor.
     *
     * @param activity The activity
     */
    public OpenInBrowserManager(Activity activity) {
        // The activity is held for the manager's whole life and starts every browser intent, so
        // the manager should not outlive it.
        mActivity = activity;
    }

    /**
     * Opens a page in the browser. Null or empty urls are ignored.
     *
     * @param url The page address
     */
    public void openInBrowser(String url) {
        // Null and empty urls do nothing at all, so an empty url resource opens nothing rather
        // than starting a blank view intent.
        if (url != null && !url.isEmpty()) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Opens the full prescribing information PDF in the browser.
     */
    public void openFullPrescribingInfoPDF() {
        // The address comes from a string resource.
        openInBrowser(mActivity.getString(R.string.full_prescribing_info_pdf_url));
    }
}
