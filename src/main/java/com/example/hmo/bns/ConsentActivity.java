/*
 * Shows a scrollable consent screen. Accepting records consent through Tools, opens SplashActivity
 * and finishes this screen, so back does not return to it. The information button shows the
 * privacy policy dialog, or a wait message if that fails.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.example.hmo.bns.pops.privacyPolicy;
import com.example.hmo.bns.tools.Tools;

public class ConsentActivity extends MyAppCompatActivity {
    private ScrollView mscroll;
    public Context getActivity(){
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);

        mscroll = findViewById(R.id.mscroll);
        // Keeps the scrollbar permanently visible instead of letting it fade after scrolling
        // stops.
        mscroll.setScrollbarFadingEnabled(false);
        findViewById(R.id.acceptConsent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.acceptConsent(getActivity());
                Intent i = new Intent(getActivity(), SplashActivity.class);
                startActivity(i);
                finish();
            }
        });
        findViewById(R.id.moreInformation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while getting or showing the dialog is replaced by the wait toast.
                try {
                    ((privacyPolicy) privacyPolicy.getInstance()).show(getFragmentManager(), "");
                } catch (Exception e){
                    Tools.showToast(getResources().getString(R.string.wait_plz), getActivity());
                }
            }
        });
    }

}
