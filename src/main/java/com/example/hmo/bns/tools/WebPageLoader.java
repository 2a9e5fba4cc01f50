/*
 * Shows a page inside an in-app WebView, with a progress bar, the page's domain as a label, a
 * button that reopens the page in a Custom Tab, an optional banner, a one-time tooltip and a share
 * action. The intent extras "url", "sharingmessage" and "news" feed all of these. Tooltip 5 is
 * shown one second after creation until the user dismisses it, and dismissal stores its id through
 * DBS so Tooltip.checkTooltip reports it as seen later. Sharing reports the news to DAOG2 and
 * Learner once per activity instance, guarded by the shared flag.
 */
package com.example.hmo.bns.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.webkit.WebViewFeature;

import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Tooltip;

/**
 * All view fields are filled in onCreate; the click handlers and hideBubbleMessage depend on them
 * being set there.
 */
public class WebPageLoader extends MyAppCompatActivity{
    private TextView urllink,tooltiptxtmore;
    private ProgressBar progressBar;
    private LinearLayout bannerFrame,blockrectangle,blockbntooltip;
    private String pagelink,sharingmessage;
    private News news;
    private ImageView icclose;
    private ImageButton icback,gobrowse;
    private View bgoverlay;
    /**
     * Becomes true only after DAOG2.partageNews and Learner.engage have both returned, so repeated
     * shares from the same screen are not counted again.
     */
    private boolean shared=false;
    private Animation slideUp,slidedown;
    private Button okiunderstand;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception in this block silently ends page and banner setup, but the tooltip setup
        // after the block still runs.
        try {
            super.onCreate(savedInstanceState);
            // Android requires requestFeature to run before setContentView; calling it afterwards
            // throws.
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            setContentView(R.layout.activity_web_page_loader);
            WebView webview= findViewById(R.id.webview);
            urllink = findViewById(R.id.urllink);
            icback =  findViewById(R.id.icback);
            gobrowse =  findViewById(R.id.gobrowse);
            bgoverlay = findViewById(R.id.bgoverlay);
            final Intent intent = getIntent();
            pagelink = intent.getStringExtra("url");
            sharingmessage = intent.getStringExtra("sharingmessage");
            // A cast failure falls back to an empty News, while a missing extra leaves news null.
            try {
                news = (News) intent.getSerializableExtra("news");
            } catch (Exception e) {
                 news = new News();
            }
            urllink.setText(Tools.getDomainName(pagelink));
            icback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            // Opens the same link in a Custom Tab and then closes this screen, even if launching
            // the tab failed.
            gobrowse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        CustomTabsIntent customTabsIntent = builder.build();
                        customTabsIntent.launchUrl(getActivity(), Uri.parse(pagelink));
                    } catch (Exception e) {

                    }
                    goBack();
                }
            });
            this.progressBar = findViewById(R.id.progressBar);
            this.progressBar.setMax(100);
            webview.setWebChromeClient(new MyWebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Progress runs from 0 to 100. The bar is made visible on every update and
                    // hidden at 100, so it reappears for each new page loaded in the view.
                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                        if (progress == 100) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }catch (Exception e){}
                }
            });
            final WebViewClient pagelistener = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }
            };
            webview.setWebViewClient(pagelistener);
            webview.getSettings().setJavaScriptEnabled(true);

            // setDataDirectorySuffix exists only from API 28, and any exception it throws is
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    WebView.setDataDirectorySuffix("web_page_loader_webview");
                }catch (Exception e){}
            }

            webview.setVerticalScrollBarEnabled(false);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUseWideViewPort(true);
            // Check if dark mode Feature is supported
            WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK);
            webview.loadUrl(pagelink);
            // Starts the bar at zero for the first page load.
            this.progressBar.setProgress(0);

            /* AD MOB */
            bannerFrame = findViewById(R.id.bannerFrame);
            // Ads appear only when Tools.showAds allows them. The size argument "" matches neither
            // "MEDIUM_RECTANGLE" nor "ADAPT", so adsManager.banner uses a SMART_BANNER for a
            // Google unit.
            if(Tools.showAds(this)) {
                adsManager.banner(WebPageLoader.this,FirebaseValues.getValue(Tools.WebPageLoader_banner(getActivity()),getActivity()),"", R.id.bannerFrame);
            }
        }catch (Exception e){}

        // These two animations slide the tooltip in when it is shown and out when it is dismissed.
        slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bouncevisibility);
        slidedown = AnimationUtils.loadAnimation(getActivity(), R.anim.bounceback);

        tooltiptxtmore = findViewById(R.id.tooltipwebpageloadertext);
        blockbntooltip = findViewById(R.id.blockbntooltip);
        icclose = findViewById(R.id.icclosetooltip);
        // The close icon and a tap on the tooltip both hide the tooltip and the overlay and record
        // tooltip 5 as seen, so it does not show again.
        icclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockbntooltip.startAnimation(slidedown);
                blockbntooltip.setVisibility(View.GONE);
                bgoverlay.setVisibility(View.GONE);
                DBS.getInstance(getActivity()).addTooltip(Tooltip.getTooltip(5,getActivity()).getId());
            }
        });
        blockbntooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockbntooltip.startAnimation(slidedown);
                blockbntooltip.setVisibility(View.GONE);
                DBS.getInstance(getActivity()).addTooltip(Tooltip.getTooltip(5,getActivity()).getId());
                bgoverlay.setVisibility(View.GONE);
            }
        });

        // The tooltip text is set and the tooltip is shown one second after creation, only if
        // tooltip 5 has not yet been recorded; otherwise the block stays hidden.
        if(!Tooltip.checkTooltip(5,getActivity())){
            blockbntooltip.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        tooltiptxtmore.setText(Tooltip.getTooltip(5, getActivity()).getDescription());
                        blockbntooltip.setVisibility(View.VISIBLE);
                        bgoverlay.setVisibility(View.VISIBLE);
                        blockbntooltip.startAnimation(slideUp);
                    }catch (Exception e){}
                }
            }, 1000);
        }else{
            blockbntooltip.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a View so it can act as a click handler for the overlay; a tap dismisses the tooltip
     * the same way the close icon does.
     */
    public void bgoverlayClick(View view) {
        hideBubbleMessage();
    }

    private void hideBubbleMessage() {
        blockbntooltip.setVisibility(View.GONE);
        bgoverlay.setVisibility(View.GONE);
        DBS.getInstance(getActivity()).addTooltip(Tooltip.getTooltip(5, getActivity()).getId());
    }

    /**
     * Returns this activity as a Context for the DB, tooltip, animation and ad calls.
     */
    public Context getActivity(){
        return WebPageLoader.this;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // No menu item is handled, so this returns false for every item.
        return false;
    }

    @Override
    public void onBackPressed() {

        // The back key and both toolbar buttons all leave through goBack.
        goBack();
    }
    /**
     * Calls the superclass directly, so leaving this screen always uses the default back
     * behaviour.
     */
    private void goBack(){
        super.onBackPressed();
    }

    /**
     * Opens a share chooser with sharingmessage as the text and the news title as the subject,
     * leaving out the subject when the title cannot be read.
     */
    public void shareNewsWPL(View view) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            try {
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
            } catch (Exception ex) {
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, sharingmessage);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_news)));
            // If news is null, news.getId() throws before shared is set, and the outer catch ends
            // the method, so a share without a News is never reported.
            if (!shared) {

                DAOG2.partageNews(news.getId(), getActivity());
                Learner.engage(getActivity(), news, 3);
                shared=true;
            }
        }catch (Exception e){

        }
    }

}
