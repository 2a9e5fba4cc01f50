/*
 * Returns a Firebase Remote Config string for a key, or "" if anything throws. Each call applies a
 * 1800-second minimum fetch interval and defaults from an XML resource. It then starts
 * fetchAndActivate so that newer values serve later calls.
 */
package com.example.hmo.bns.tools;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.example.hmo.bns.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseValues {

    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    public static String getValue(String key, Context context) {
        String bannerAdId = "";
        try {
            if (mFirebaseRemoteConfig == null)
                mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(1800)
                            .build();

            // Set the Remote Config settings
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // Set the default values for configuration variables
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.ads_banners);
            // Read before the fetch below completes, so the result is the default or a previously
            // activated value. The settings and defaults calls above are not awaited.
            bannerAdId = mFirebaseRemoteConfig.getString(key);

            // Fetch and activate the latest values for later calls
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener((Activity) context, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                            }
                        }
                    });
        } catch (Exception e) {

        }
        return bannerAdId;
    }

}
