/*
 * Base activity that wraps each screen's context through LangHelper, runs Tools.initApp on attach
 * and again in onCreate, and recolours the system bars on every resume. applyOverrideConfiguration
 * lets only the night-mode setting of an override through and takes every other value from the
 * base context's current configuration.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.hmo.bns.tools.LangHelper;
import com.example.hmo.bns.tools.Tools;

public class MyAppCompatActivity extends AppCompatActivity {

    private Context getActivity() {
        return this;
    }
    /**
     * On API 26 and above, picks light or dark bar icons from the night-mode setting and paints
     * both bars with colorBackground; on older versions, or on any exception, nothing changes.
     */
    public static void setStatusBarAndNavigationBarColors(Activity activity) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                View decorView = activity.getWindow().getDecorView();
                int current = decorView.getSystemUiVisibility();

                int next = current | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                // next equals current only when LIGHT_STATUS_BAR was already set, meaning the
                // status icons are already dark.
                boolean fontIsDark = next == current;

                // The three values together form the night-mode mask, so uiMode keeps just the
                // night bits.
                int bitmask = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_NIGHT_NO | Configuration.UI_MODE_NIGHT_UNDEFINED;
                int uiMode = activity.getResources().getConfiguration().uiMode & bitmask;
                boolean darkTheme = uiMode == Configuration.UI_MODE_NIGHT_YES;

                // In night mode, dark icons are switched to light on both bars. In day mode the
                // status flag is always set, and the navigation flag is added only if the status
                // icons were light before, so current 0 gives both flags.
                if (darkTheme) {
                    if (fontIsDark) {
                        next &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        next &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    } else {
                        // already light text: keep the current flags
                        next = current;
                    }
                } else {
                    if (!fontIsDark) {
                        next |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }
                }
                decorView.setSystemUiVisibility(next);
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorBackground));
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.colorBackground));
            }
        } catch (Exception e) {
        }
    }

    // Override applyOverrideConfiguration

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            try {
                int uiMode = overrideConfiguration.uiMode;
                // setTo copies the base configuration over the override and the saved uiMode is
                // then restored, so only night mode survives from the override.
                overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
                overrideConfiguration.uiMode = uiMode;
            }catch (Exception ignored){

            }
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // initApp receives the unwrapped base context here, while onCreate passes the activity
        // itself.
        super.attachBaseContext(LangHelper.onAttach(base));
        // ajout dans attachbase
        Tools.initApp(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ajout dans oncreate
        Tools.initApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // define color
        try {
            setStatusBarAndNavigationBarColors((Activity)getActivity());
        }catch (Exception ignored){}
    }
}
