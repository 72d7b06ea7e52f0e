/*
 * Checks that the launch intent the package manager resolves from the manifest names
 * LoadingActivity, the activity AppStart begins its walk with.
 */
package com.valraro.patientapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.valraro.patientapp.ui.loading.LoadingActivity;

import org.junit.Test;

public class LauncherTest extends HostTest {

    @Test
    public void launcherActivityComesFromTheManifest() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
    }
}
