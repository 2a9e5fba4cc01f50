/*
 * Entry screen that starts the ad and analytics SDKs, then sends the user to a deep-link target,
 * the country picker or the main screen. When the stored deferred-link flag is not true, it asks
 * Facebook for a deferred app link and routes from that callback. Otherwise it routes at once. The
 * topic subscription and the first-install stamp run in onCreate whichever route is taken.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.LanroDor.tools.Tools;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends CustomAppCompact
{


    private static final long COUNTER_TIME = 5;
    private long secondsRemaining;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Initialize Facebook ads
        try {
            AudienceNetworkAds.initialize(this);
        }catch (Exception e){}

        //initialise Firebase Analytics
        try {
            FirebaseAnalytics.getInstance(this);
        }catch (Exception e){}

        //initialise Facebook Analytics
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(getApplication());
            AppEventsLogger.newLogger(this).logEvent("OPEN APP");
        } catch (Exception e) {}

        //deferred deep link from Facebook app links
        if(!Boolean.valueOf(Tools.getDeepLinkDeferred(this))) {
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    // With no deferred link, appLinkData is null, so getTargetUri throws and the
                    // catch falls back to the normal country or main routing.
                    try {
                        Uri deepLink = appLinkData.getTargetUri();
                        Intent intent2 = new Intent(getActivity(), DeepActivity.class);
                        intent2.putExtra("splashDeepLink", deepLink.toString());
                        startActivity(intent2);
                    } catch (Exception e) {
                        if (Tools.hasmulticountries(getActivity())) {
                            if (Tools.getucountry(getActivity()) == 0) {
                                goToCountries();
                            } else {
                                goToMain();
                            }
                        } else {
                            goToMain();
                        }
                    }
                }
            });
        }else if (Tools.hasmulticountries(getActivity())) {
            // In multi-country builds, a stored country of 0 sends the user to the picker, and any
            // other value goes straight to the main screen.
            if(Tools.getucountry(getActivity())==0) {
                goToCountries();
            }else{
                goToMain();
            }
        } else {
            goToMain();
        }

        //Get the Main Topic Notification based on country and language
        try {
            // The topic name is app_<country>_<language>; for example, country 3 and language 2
            // give app_3_2.
            FirebaseMessaging.getInstance().subscribeToTopic("app"+"_"+ Tools.getucountry(getActivity())+"_"+Tools.getulangue(getActivity()));
        }catch (Exception e){}


        try{
            if(Tools.getFirstInstall(getActivity())==0){
                //if first install Allow ads only after one day from the install
                Long first_install = System.currentTimeMillis() / 1000L;
                // Stores the current time in seconds plus 86400; with a clock of 1,000,000 s this
                // writes 1,086,400. It runs only while the stored value is 0, so later launches
                // keep the first value.
                Tools.setFirstInstall(getActivity(), first_install+(24*60*60));
            }
        }catch (Exception e){}

    }

    private void goToMain(){
        //Redirect user to MainActivity
        startActivity(new Intent(getActivity(), MainActivity.class));
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here and repeat the routing.
        finish();
    }
    private void goToCountries(){
        //Redirect user to CountriesActivity
        startActivity(new Intent(this, CountriesActivity.class));
        finish();
    }

    private Activity getActivity(){return this;}
}
