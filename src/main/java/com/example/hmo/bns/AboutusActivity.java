/*
 * Shows a fixed about-us web page in a WebView under a toolbar. A progress bar follows page
 * loading through the chrome client and disappears at 100. The banner area is hidden. One button
 * opens the same link in another app, and another leaves through the normal back handling.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.MyWebChromeClient;
import com.example.hmo.bns.tools.Tools;

public class AboutusActivity extends MyAppCompatActivity {
    public Context getActivity(){
        return this;
    }
    private LinearLayout bannerFrame;
    private ProgressBar progressBar;
    private String pagelink;
    private boolean shared = false;
    private News news;
    private String sharingmessage;
    /**
     * Calls the superclass directly so that the overridden onBackPressed below, which delegates
     * here, does not call itself.
     */
    private void goBack() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before the content view is set, so this call has to
        // stay ahead of setContentView.
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_aboutus);
        WebView mWebView = (WebView) findViewById(R.id.webview);
        getIntent();
        Tools.defaultEdition(getActivity());
        pagelink = "https://news-portal.example/app/aboutus/";
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(100);
        mWebView.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);

                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view .loadUrl(url);
                return false;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        // Together these lay the page out at its own wide viewport and then zoom it out to fit the
        // screen width.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.loadUrl(pagelink);
        progressBar.setProgress(0);
        bannerFrame = findViewById(R.id.bannerFrame);
        bannerFrame.setVisibility(View.GONE);
        findViewById(R.id.browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system choose an app that handles the link, rather than
                // loading it in this WebView.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pagelink));
                startActivity(i);
            }
        });



        findViewById(R.id.BackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

}
