/*
 * First-run screen with a get-started button and two links that open a policy dialog. If no topics
 * are followed and the app version is above 10, onCreate starts SplashActivity.loadEditionTask.
 * The get-started handler records consent, picks the next screen from the country, edition and
 * login state, and then finishes this screen.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.pops.privacyPolicy;
import com.example.hmo.bns.tools.Tools;

public class WelcomePageActivity extends MyAppCompatActivity {
    private static int TIME_OUT = 4000;
    private Boolean mDestroyed = false;
    private TextView moreinfo;
    private TextView areyouapublisher;
    /**
     * Static, so it belongs to the class; each onCreate sets it from Tools.appVersion, and the
     * get-started handler reads it.
     */
    private static int appVersion;

    public Context getActivity() { return this ; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_page);
        moreinfo = (TextView) findViewById(R.id.moreinfo);
        // Runs only when the database has no followed topics and the version is greater than 10.
        if(DBS.getInstance(getActivity()).followedTopics().size() == 0 && Tools.appVersion(this) > 10) {
            SplashActivity.loadEditionTask t = new SplashActivity.loadEditionTask(WelcomePageActivity.this,false);
            t.execute();
        }
        appVersion = Tools.appVersion(getActivity());
        findViewById(R.id.getstarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDestroyed = true;
                // Consent is stored before navigating, whichever screen is chosen next.
                Tools.acceptConsent(getActivity());
                Intent in;
                // Language selection is chosen when no country is known and the version is below
                // 10. Otherwise the order is: edition selection for a country with several
                // editions and no accepted edition, then login when canreact is true, else the
                // dashboard.
                if (Tools.getUserCountry(getActivity()) == null && appVersion < 10) {
                    in = new Intent(getActivity(), SelectLangue.class);
                } else {
                    if(Tools.isCountryhasmanyEditions(getActivity()) && !Tools.isokedition(getActivity()))
                        in = new Intent(getActivity(), SelectEditionActivity.class);
                    else if (Tools.canreact(getActivity()))
                        in = new Intent(getActivity(), LoginActivity.class);
                    else
                        in = new Intent(getActivity(), DashboardActivity.class);
                }
                startActivity(in);
                // Finishing removes the welcome screen, so pressing back from the next screen does
                // not return here.
                finish();
            }

        });
        moreinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the dialog while the activity is finishing; if showing it still fails, a
                // please-wait toast appears instead.
                if ( ! isFinishing()) {
                    try {
                        // The dialog's link field is set before show, so the dialog displays that
                        // page.
                        privacyPolicy fragment = (privacyPolicy) privacyPolicy.getInstance();
                        fragment.link = "http://news-app.example/privacy/";
                        fragment.show(getFragmentManager(), "");
                    } catch (Exception e) {
                        Tools.showToast(getResources().getString(R.string.wait_plz), getActivity());
                    }
                }
            }
        });
        findViewById(R.id.areyouapublisher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( ! isFinishing()){
                    try {
                        // Same dialog as the more-info link, pointed at a different page.
                        privacyPolicy fragment = (privacyPolicy) privacyPolicy.getInstance();
                        fragment.link = "http://news-app.example/disclaimer/";
                        fragment.show(getFragmentManager(),"");
                    } catch (Exception e) {
                        Tools.showToast(getResources().getString(R.string.wait_plz),getActivity());
                    }
                }
            }
        });
    }
}
