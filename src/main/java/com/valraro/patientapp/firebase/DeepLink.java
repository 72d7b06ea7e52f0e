/*
 * Reads query parameters from a deep-link URI string. The UTM medium and campaign become analytics
 * user properties, and the otz_dl parameter picks which HomeActivity module to open. The URI is
 * parsed once in the constructor, and the two public methods use it independently of each other.
 */
package com.valraro.patientapp.firebase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valraro.patientapp.ui.HomeActivity;

public class DeepLink {

    private Uri mDeepLinkUri;
    private Context mContext;

    public DeepLink(String deepLinkUri, Context context) {
        this.mDeepLinkUri = Uri.parse(deepLinkUri);
        this.mContext = context;
    }

    public void setAnalyticsUserPropertiesFromUtmParams() {
        String utmMedium = mDeepLinkUri.getQueryParameter("utm_medium");
        String utmCampaignId = mDeepLinkUri.getQueryParameter("utm_campaign");

        // Send needed user properties
        Analytics analytics = new Analytics(mContext);

        if (utmCampaignId != null && utmMedium != null) {
            // Only these two campaign ids are sent. The campaign id itself is the property name
            // and the medium is its value.
            if (utmCampaignId.equals("Patients_Research") || utmCampaignId.equals("Prospects_Research")) {
                analytics.setUserProperty(utmCampaignId, utmMedium);
            }
        }

        // The Medium property is sent whenever the medium is present and non-empty, whether or not
        // a campaign matched above.
        if (utmMedium != null && utmMedium.length() > 0) {
            analytics.setUserProperty(Analytics.MEDIUM, utmMedium);
        }
    }

    public void startActivityFromDeepLink() {
        // We want to find which screen to launch from the deep link
        String openModuleParam = mDeepLinkUri.getQueryParameter("otz_dl");

        // 0 means no target, so an absent or unrecognized otz_dl value leaves it at 0 and nothing
        // is launched.
        int moduleToLaunch = 0;
        if (openModuleParam != null) {
            if (openModuleParam.equals("pselfies")) {
                moduleToLaunch = HomeActivity.MODULE_PSELFIES;
            } else if (openModuleParam.equals("symptomtracker")) {
                moduleToLaunch = HomeActivity.MODULE_TRACKER;
            } else if (openModuleParam.equals("reminders")) {
                moduleToLaunch = HomeActivity.OPEN_MENU;
            }

            if (moduleToLaunch > 0) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                // The chosen module code is passed under the "module" extra key.
                intent.putExtra("module", moduleToLaunch);
                mContext.startActivity(intent);
            }
        }
    }
}
