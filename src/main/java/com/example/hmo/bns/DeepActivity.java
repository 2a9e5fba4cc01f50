/*
 * Routes an incoming link to the matching reader screen. onCreate first uses a link passed in the
 * "splashDeepLink" extra. Without one, it asks Firebase Dynamic Links to resolve the launching
 * intent and falls back to the intent's raw data string. deepLiningWork splits the link on "/" and
 * reads a content type, a numeric id and sometimes a city from segments counted from the end. It
 * then opens ReadPostActivity or ReadNewsActivity, or for users opens ProfileActivity after
 * LoadUser fetches the profile. A null link, a failed Firebase lookup or a failed Google API
 * connection sends the user to SplashActivity instead.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.TopicCat;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.List;

public class DeepActivity extends MyAppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set only from the "splashDeepLink" intent extra. When non-null it replaces the Firebase
     * lookup, and every target screen receives a "deferredDeepLink" marker.
     */
    String splashDeepLink;
    /**
     * Guards deepLiningWork so a link is routed at most once per activity instance, even if it is
     * called again.
     */
    boolean deepLinkHandled = false;
    /**
     * Filled by LoadUser in the background. If the server call throws, it keeps its empty initial
     * value, so onPostExecute still has an object to read.
     */
    User fetchedUser = new User();
    /**
     * Built from the last link segment in deepLiningWork and read later by LoadUser, which is why
     * it is a field shared by both rather than a local.
     */
    User targetUser = new User();
    /**
     * Stays empty unless a 5, 6 or 8 segment link supplies it. An empty value falls through to the
     * news branch below.
     */
    private String newsorpost="";


    /**
     * Any Google API connection failure falls back to the splash screen.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        getActivity().startActivity(new Intent(DeepActivity.this.getActivity(), SplashActivity.class));


    }


    /**
     * Parses the link and starts the matching screen. The from argument only labels the analytics
     * event; it does not change routing.
     */
    private void deepLiningWork(String dynamicDeeplink, String from) {
        if (!deepLinkHandled) {
            deepLinkHandled = true;
            if (dynamicDeeplink != null) {
                Tools.trackFirebase(getApplicationContext(), "CALL_DEEP_LINK", from);

                if (DBS.getInstance(DeepActivity.this.getActivity()).followedTopics().size() == 0) {// no followed topics yet: follow every topic in the background
                    // Runs concurrently with the navigation below and is not awaited.
                    new loadEditionTask().execute();
                }
                String city="0";
                String[] deepLinkArray = dynamicDeeplink.split("/");


                News news = new News();
                UserContent post = new UserContent();
                // With five segments, the type is second to last. The last segment is tried as a
                // post id, a news id and a user id alike, because the type is only checked later.
                // A non-numeric last segment leaves the ids unset, but it is still stored as the
                // user's public key.
                if (deepLinkArray.length == 5) {
                    try {
                        newsorpost = deepLinkArray[deepLinkArray.length - 2];
                    } catch (Exception e) {
                    }

                    try {
                        post.setId(Integer.parseInt(deepLinkArray[deepLinkArray.length - 1]));
                    } catch (Exception e) {
                    }
                    try {
                        news.setId(Integer.parseInt(deepLinkArray[deepLinkArray.length - 1]));
                    } catch (Exception e) {
                    }
                    try {
                        targetUser.setId(String.valueOf(Integer.parseInt(deepLinkArray[deepLinkArray.length - 1])));
                    } catch (Exception e) {
                    }
                    targetUser.setPublickey(deepLinkArray[deepLinkArray.length - 1]);

                } else if (deepLinkArray.length == 6) {
                    // With six segments, the type, id and city sit four, three and two places from
                    // the end; the final segment is not read. City is assigned after the news id
                    // parse, so a non-numeric id leaves city at "0".
                    try {
                        newsorpost = deepLinkArray[deepLinkArray.length - 4];
                    } catch (Exception e) {
                    }
                    try {
                        post.setId(Integer.parseInt(deepLinkArray[deepLinkArray.length - 3]));
                    } catch (Exception e) {
                    }
                    try {
                        news.setId(Integer.parseInt(deepLinkArray[deepLinkArray.length - 3]));
                        city=deepLinkArray[deepLinkArray.length - 2];
                    } catch (Exception e) {
                    }
                } else if (deepLinkArray.length == 8) {
                    // With eight segments, the layout is the same but shifted two places left,
                    // plus two more segments handed to DAOG2.trackInstall; the last segment is not
                    // read. trackInstall shares a try with the id parse, so a non-numeric id skips
                    // both the city and the install tracking.
                    try {
                        newsorpost = deepLinkArray[deepLinkArray.length - 6];
                    } catch (Exception e) {
                    }
                    try {
                        post.setId(Integer.parseInt(deepLinkArray[deepLinkArray.length - 5]));
                    } catch (Exception e) {
                    }
                    try {
                        news.setId (Integer.parseInt(deepLinkArray[deepLinkArray.length - 5]));
                        city=deepLinkArray[deepLinkArray.length - 4];
                        DAOG2.trackInstall(getActivity(),deepLinkArray[deepLinkArray.length - 3],deepLinkArray[deepLinkArray.length - 2]);

                    } catch (Exception e) {
                    }
                }

                Intent intent;
                // newsorpost defaults to "", so this comparison cannot throw.
                if (newsorpost.equals("post")) {
                    intent = new Intent(getApplicationContext(), ReadPostActivity.class);
                    intent.putExtra("post", post);
                    intent.putExtra("deep", "ok");
                    if (splashDeepLink != null) {
                        intent.putExtra("deferredDeepLink", "ok");
                    }


                } else if (newsorpost.equals("user")) {
                    // User links skip the shared start below, because LoadUser opens the profile
                    // once its fetch finishes.
                    new LoadUser().execute();
                    return;
                } else {
                    intent = new Intent(getApplicationContext(), ReadNewsActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("city", city);
                    intent.putExtra("deep", "ok");
                    if (splashDeepLink != null) {
                        intent.putExtra("deferredDeepLink", "ok");
                    }

                }
                getActivity().startActivity(intent);
                // The fade pair replaces the default transition for both the post and news
                // targets.
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                // A null link, from either source, goes to the splash screen.
                getActivity().startActivity(new Intent(DeepActivity.this.getActivity(), SplashActivity.class));
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep);
        Tools.getDeepLinkDeferred(DeepActivity.this);

        // A missing extra yields null, which selects the Firebase path below.
        try {splashDeepLink = getIntent().getStringExtra("splashDeepLink");}catch (Exception e){splashDeepLink=null;}
        // Facebook setup errors are swallowed so they cannot stop link routing.
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(getApplication());
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(DeepActivity.this);
            appEventsLogger.logEvent("DEEPLINK");
        } catch (Exception e) {
        }

        try {
            Tools.trackFirebase(getActivity(),"DeepActivity","Ok");
        } catch (Exception e) {
        }
        // A link handed over by the splash screen wins. Otherwise resolution is asynchronous, and
        // both callbacks are bound to this activity through getActivity().
        if (splashDeepLink!=null)
            deepLiningWork(splashDeepLink, "splash");
        else
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getActivity().getIntent())
                .addOnSuccessListener(getActivity(), new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)

                        String dynamicDeeplink = null;
                        // A null result means no dynamic link was found. The launching intent's
                        // plain data URI is used instead; it may itself be null, which leads to
                        // the splash screen.
                        if (pendingDynamicLinkData != null) {
                            dynamicDeeplink = pendingDynamicLinkData.getLink().toString();
                        } else {
                            dynamicDeeplink = getIntent().getDataString();
                        }


                        // Routed with the source label "Facebook" whichever branch supplied the
                        // link.
                        deepLiningWork(dynamicDeeplink, "Facebook");


                    }
                })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        getActivity().startActivity(new Intent(DeepActivity.this.getActivity(), SplashActivity.class));
                    }
                });

    }

    /**
     * Returns this activity, so anonymous listeners and inner tasks can reach it without a
     * qualified this.
     */
    public Activity getActivity() {
        return this;
    }



    /**
     * Fetches the target user off the main thread, then opens ProfileActivity from onPostExecute
     * on the UI thread.
     */
    private class LoadUser extends AsyncTask<String, Integer, String> {

        protected String doInBackground(String... args) {
            try {

                fetchedUser = DAOG2.getUserByid(getActivity(), targetUser);
            } catch (Exception e) {

            }


            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the email is copied from the fetched user. The object passed on keeps the id
            // and public key parsed from the link.
            targetUser.setEmail(fetchedUser.getEmail());
            Intent intent;

            intent = new Intent(getApplicationContext(), ProfileActivity.class);
            intent.putExtra("user", targetUser);
            intent.putExtra("deep", "ok");
            if (splashDeepLink != null) {
                intent.putExtra("deferredDeepLink", "ok");
            }
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Started only when no topics are followed yet, so a first-time visitor arriving by link
     * follows every topic.
     */
    private class loadEditionTask extends AsyncTask<String, Integer, String> {

        protected String doInBackground(String... args) {
            try {
                // The follow loop is skipped when Tools.appVersion returns 10 or less. The server
                // preference update below still runs unless an exception is thrown first.
                if (Tools.appVersion(getActivity()) > 10) {


                    List<TopicCat> cats = DAOG2.getCatsAndTopics(getActivity(), Tools.defaultLocal(getActivity()));
                    for (TopicCat topicCat : cats) {
                        for (Topic topic : topicCat.getTopics()) {
                            DBS.getInstance(getActivity()).followTopic(topic);
                        }
                    }
                }
                // Called after the follow loop, so any topics followed above are already stored
                // locally when it runs.
                DAOG2.updateUserServerPreferences(getActivity());
            } catch (Exception e) {
            }
            return null;
        }


    }

}
