/*
 * Wraps every subclass's base context with ViewPump's wrapper, so ViewPump's inflation
 * interceptors apply to the views these activities inflate.
 */
package com.valraro.patientapp.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
