/*
 * Launch screen that initialises the ad, analytics, messaging and Facebook SDKs and then routes
 * the user onward. When no deferred deep link is recorded and no "deepLink" extra arrived, it asks
 * Facebook for a deferred app link and opens DeepActivity with it. Otherwise, or when that lookup
 * fails, continueSplashWork chooses between the consent flow, a first-run topic download through
 * loadEditionTask, and the dashboard. The static fcmDone flag lets the task skip FCM topic
 * subscription already done in this process. The static appVersion, read first in onCreate,
 * decides which screen goToDashboard and goToConsent open.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.NotificationsManager;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.TopicCat;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class SplashActivity extends MyAppCompatActivity {
    /**
     * Static so it outlives one activity instance; continueSplashWork sets it, and loadEditionTask
     * checks and sets it.
     */
    private static boolean fcmDone = false;
    private static final String TAG = "#####";
    private String deepLinkFromSplash;
    /**
     * Static because the static goToDashboard and the task read it; it must be assigned before any
     * routing runs.
     */
    private static int appVersion;

    public Context getActivity(){
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appVersion = Tools.appVersion(getActivity());

        Tools.initMopub(this);


        FirebaseValues.getValue("mTest",getActivity());

        try {
            // A missing extra yields null, which the check below treats as "no deep link".
            deepLinkFromSplash = getIntent().getStringExtra("deepLink");
        }catch (Exception e){
            deepLinkFromSplash = null;
        }


        // When setting 77 is on, the cache is cleared before anything else loads.
        if (Setting.checkSetting(77, getActivity(), false)){
            Tools.clearCache(getActivity());
        }

        try {
            // The topic name joins the default edition and locale, as "topic_" + edition + "_" +
            // locale.
            FirebaseMessaging.getInstance().subscribeToTopic("topic_"+Tools.defaultEdition(getActivity())+"_"+Tools.defaultLocal(getActivity()));
        }catch (Exception e){

        }

        Tools.trackFirebase(getActivity(),"Open the app","splash");

        final Boolean consentAccepted = Tools.isAcceptConsent(this);
        if (consentAccepted){

        }

        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(getApplication());
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            logger.logEvent("OPEN APP");
        }catch (Exception e){

        }


        // Boolean.valueOf treats any string other than "true" (any case), including null, as
        // false.
        if (!Boolean.valueOf(Tools.getDeepLinkDeferred(this)) && deepLinkFromSplash == null){
            AppLinkData.fetchDeferredAppLinkData(this,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            // A null appLinkData, meaning there is no deferred link, throws here
                            // and falls back to the normal splash flow.
                            try{
                                Uri appLinkUri = appLinkData.getTargetUri();
                                Intent intent = new Intent(getActivity(), DeepActivity.class);
                                intent.putExtra("splashDeepLink",appLinkUri.toString());
                                startActivity(intent);

                            }catch (Exception e){
                                continueSplashWork(consentAccepted);
                            }

                        }
                    }
            );
        }else{
            continueSplashWork(consentAccepted);
        }

        try{
            Long joinedTime = Tools.getjoinedtime(getActivity());
            // A stored value of 0 marks a first launch; it then stores the current time in seconds
            // plus 86400 (one day). Example: 1,700,000,000 becomes 1,700,086,400. A null value
            // throws and is ignored.
            if (joinedTime == 0){
                Long ts = System.currentTimeMillis()/1000;
                Tools.joinedapp(getActivity(),ts + 86400);
            }
        }catch (Exception e){

        }



    }

    private void continueSplashWork(Boolean consentAccepted){
        if(!consentAccepted){
            goToConsent();
        }else{
            // An empty followed-topics table is treated as a first run: the task follows every
            // topic and then opens the next screen.
            if(DBS.getInstance(getActivity()).followedTopics().size() == 0){
                new loadEditionTask(getActivity(),true).execute();
            }else{
                fcmDone = true;
                Topic.subscribeFCMTopics(getApplicationContext());
                DAOG2.downloadBlockMeUsers(getActivity());
                goToDashboard(getActivity());
            }
        }
        // Runs for consenting users on both branches, after navigation has already been started.
        if (consentAccepted){
            NotificationsManager.updateFirebaseForNotification(getActivity());
        }
    }

    private void goToBnNotifFreq(){
        Intent intent = new Intent(getActivity(), NotifBnFrequency.class);
        startActivity(intent);
        finish();
    }

    /**
     * Records consent first, then picks the next screen. Users with no country on appVersion below
     * 10 get language selection. Users whose country has several editions and no confirmed edition
     * get edition selection. Everyone else goes to the dashboard.
     */
    private void goToConsent(){
        Tools.acceptConsent(getActivity());

        Intent intent;
        if (Tools.getUserCountry(getActivity()) == null && appVersion < 10){
            intent = new Intent(getActivity(), SelectLangue.class);
        }else{
            if (Tools.isCountryhasmanyEditions(getActivity()) && !Tools.isokedition(getActivity())){
                intent = new Intent(getActivity(), SelectEditionActivity.class);
            }else{
                if (Tools.canreact(getActivity())){
                    intent = new Intent(getActivity(), DashboardActivity.class);
                }else{
                    intent = new Intent(getActivity(), DashboardActivity.class);
                }
            }
        }
        startActivity(intent);
        finish();
    }


    /**
     * Static so loadEditionTask can call it with its stored context, which must be an Activity for
     * the finish cast to work. The next screen depends on appVersion, the user's country and the
     * edition flags, and any exception leaves the splash screen open.
     */
    private static void goToDashboard(Context context){
        try{
            Intent intent = null;
            if (appVersion < 10){
                if (Tools.getUserCountry(context) == null){
                    intent = new Intent(context, SelectLangue.class);
                }else{
                    if (Tools.isokcountry(context)){
                        // Resets the country flag before opening the dashboard.
                        Tools.setOKCountry(context,false);
                        intent = new Intent(context, DashboardActivity.class);
                    }else{
                        intent = new Intent(context, DashboardActivity.class);
                    }
                }
            }else{
                if (Tools.isCountryhasmanyEditions(context) && !Tools.isokedition(context)){
                    // Marked before opening edition selection, so a later launch takes the
                    // dashboard branch.
                    Tools.setOKedition(context,true);
                    intent = new Intent(context, SelectEditionActivity.class);
                }else{
                    if (Tools.isokedition(context)){
                        try{
                            User user = new User();
                            User user_ = user.getUser(context,true);
                            if(user_ == null){
                                intent = new Intent(context, DashboardActivity.class);
                            }else{
                                intent = new Intent(context, DashboardActivity.class);
                            }
                        }catch (Exception e){

                        }
                    }else{
                        intent = new Intent(context, DashboardActivity.class);
                    }
                }
            }
            context.startActivity(intent);
            ((Activity)context).finish();
        }catch (Exception e){

        }
    }


    /**
     * Downloads topic categories for the default locale, follows every topic in the local
     * database, subscribes to FCM topics if not yet done, and optionally opens the next screen.
     * Static and holding its own context, it keeps no implicit reference to an outer instance.
     */
    public static class loadEditionTask extends AsyncTask<String, Integer, String> {

        Boolean goToDashboardOnSuccess = false;
        Context context;

        public loadEditionTask(Context context,Boolean goToDashboardOnSuccess) {
            this.goToDashboardOnSuccess = goToDashboardOnSuccess;
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                // Any exception skips the remaining steps, but onPostExecute still runs.
                ArrayList<TopicCat> topicCatList = DAOG2.getCatsAndTopics(context,Tools.defaultLocal(context));
                for(TopicCat topicCat:topicCatList){
                    for(Topic topic:topicCat.getTopics()){
                        DBS.getInstance(context).followTopic(topic);
                    }
                }
                if (!fcmDone){
                    fcmDone = true;
                    Topic.subscribeFCMTopics(context);
                }


                // Preferences are pushed to the server only when topicNotifsConfirmed returns 0.
                if (Tools.topicNotifsConfirmed(context) == 0){
                    DAOG2.updateUserServerPreferences(context);
                }

                Tools.firebaseUserProperty(context,"app_local",String.valueOf(appVersion));

            }catch (Exception e){
            }

            return null;
        }

        @Override
        protected void onPostExecute(String returedJson) {
            super.onPostExecute(returedJson);
            // Runs on the UI thread after the background work, whether or not that work succeeded.
            if(goToDashboardOnSuccess){
                goToDashboard(context);
            }
        }
    }
}
