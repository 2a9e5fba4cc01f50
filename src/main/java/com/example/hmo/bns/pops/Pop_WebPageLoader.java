/*
 * Shows one news article's web page inside a full-screen dialog, with a top bar to go back, open
 * the page in a browser or share it, buttons that send the user to the host activity's comments, a
 * one-time tooltip and an optional banner ad. The page data comes from one of two places. A caller
 * sets news, pagelink, totalcomments and sharingmessage on the fragment, and onCreateDialog saves
 * news through Tools.setNewswebpage. If pagelink is still null, onCreateDialog reads news back
 * from Tools.getNewswebpage and derives the other fields from it. The WebView's state goes into
 * the saved-instance bundle in onSaveInstanceState and is restored in onActivityCreated.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.NestedScrollView;

import com.example.hmo.bns.NewsVideoActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Tooltip;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.MyWebChromeClient;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Dialog fragment that builds its whole UI in onCreateDialog; the other overrides only keep the
 * keyboard hidden and save or restore the WebView.
 */
public class Pop_WebPageLoader extends DialogFragment {
    private ImageButton  gobrowse, icback , shareBdn , btnsmallcomment  ;
    private View bgoverlay;
    public View targetView;
    /**
     * Becomes true after the first share is counted and is never reset, so it holds for the whole
     * life of this fragment object.
     */
    private boolean shared = false;
    /**
     * Passed with news to Tools.getBrowserHideAds, which together with Tools.showAds decides
     * whether the banner is built.
     */
    public Boolean fromNotification = false;
    private String tmplink = "";
    private TextView tooltiptxtmore , urllink , tComments;
    private Animation slideUp, slidedown;
    private LinearLayout bannerFrame_pop , blockrectangle , blockbntooltip;
    private RelativeLayout blcokcommenttext;
    private Button okiunderstand;
    private ImageView  userPhoto , icclose;
    private ProgressBar progressBar;
    private User me;
    public String sharingmessage;
    public News news;

    public int totalcomments;
    /**
     * When a caller leaves this null, onCreateDialog recovers the article stored by
     * Tools.setNewswebpage. This is the case when the system recreates the fragment through its
     * no-argument constructor and the caller's fields are lost.
     */
    public String pagelink;
    public NestedScrollView scroll;

    /**
     * Cache behind getInstance; once created, the same fragment object and its public fields are
     * handed to every later caller.
     */
    private static DialogFragment dialogFragment;

    /**
     * Creates the fragment lazily on the first call and returns that same instance on every later
     * call.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new Pop_WebPageLoader();
        }
        return dialogFragment;
    }

    /**
     * Hides the tooltip and its overlay, then records tooltip 5 through DBS.addTooltip. The show
     * logic in onCreateDialog only displays the tooltip while Tooltip.checkTooltip(5) is false.
     * Any exception, for example a detached activity, is ignored.
     */
    private void hideBubbleMessage () {
        try {
            blockbntooltip.setVisibility(View.GONE);
            bgoverlay.setVisibility(View.GONE);

            DBS db = DBS.getInstance(getActivity());
            db.addTooltip(Tooltip.getTooltip(5, getActivity()).getId());
        }catch (Exception ignored){}
    }

    /**
     * Works only when context is a NewsVideoActivity: it asks that activity to scroll its
     * R.id.scroll view to R.id.listcomments. With any other activity the cast throws, the
     * exception is swallowed and nothing happens.
     */
    public  static  void  scroll(Context context){
        try{
            ((NewsVideoActivity) context).scrollToView((NestedScrollView) ((Activity) context).findViewById(R.id.scroll), ((Activity)context).findViewById(R.id.listcomments));
        }catch (Exception ignored){}
    }

    public void bgoverlayClick() {
        hideBubbleMessage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // webView is already set here, because a DialogFragment calls onCreateDialog while
        // creating its view, before onActivityCreated. The bundle is the one filled by
        // webView.saveState in onSaveInstanceState.
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Assigned in onCreateDialog; onActivityCreated and onSaveInstanceState also use it.
     */
    private WebView webView ;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());

        // Copies the window's current attributes so that only the animation style changes when
        // they are set back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        // requestFeature must come before setContentView; Android throws if a window feature is
        // requested after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_webpageloader);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Resizes the dialog window when the soft keyboard opens instead of letting the keyboard
        // cover it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        icback = (ImageButton) dialog.findViewById(R.id.icback);
        webView = (WebView) dialog.findViewById(R.id.webview);
        blcokcommenttext = (RelativeLayout) dialog.findViewById(R.id.blcokcommenttext);
        tComments = (TextView) dialog.findViewById(R.id.tComments);
        bannerFrame_pop = (LinearLayout) dialog.findViewById(R.id.bannerFrame_pop);
        btnsmallcomment = (ImageButton) dialog.findViewById(R.id.btnsmallcomment);
        userPhoto = (ImageView) dialog.findViewById(R.id.userPhoto);
        urllink = (TextView) dialog.findViewById(R.id.urllink);
        icback = (ImageButton) dialog.findViewById(R.id.icback);
        gobrowse = (ImageButton) dialog.findViewById(R.id.gobrowse);
        bgoverlay = (View) dialog.findViewById(R.id.bgoverlay);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        tooltiptxtmore = (TextView) dialog.findViewById(R.id.tooltipwebpageloadertext);
        blockbntooltip = (LinearLayout) dialog.findViewById(R.id.blockbntooltip);
        icclose = (ImageView) dialog.findViewById(R.id.icclosetooltip);
        shareBdn = (ImageButton) dialog.findViewById(R.id.shareBdn);

        // A caller supplied the page, so news is stored for a later recreation to read back.
        if(pagelink != null){
            Tools.setNewswebpage(getActivity(), news);
        }

        if (pagelink == null) {
            news = Tools.getNewswebpage(getActivity());
            pagelink = news.getUrl();
            totalcomments = news.getTtcomments();
            // Builds the share text from the title, the localized more_details string and the
            // sharing link, e.g. "Title , <more_details> : <link>".
            sharingmessage = news.getTitle() + " , " +getResources().getString(R.string.more_details)+" : "+news.sharingLink(getActivity());
        }

        try {
            // Loads the current user and puts their photo in userPhoto; if anything fails, the
            // layout's default image stays.
            me = User.getUser(getActivity(), true);
            me.putPhoto(getActivity(), userPhoto, true);
        }catch (Exception ignored){}

        try{
            // The comment count badge appears only for a positive total; with 0 it is hidden
            // rather than showing "0".
            if (totalcomments > 0) {
                tComments.setVisibility(View.VISIBLE);
                tComments.setText(String.format("%d", totalcomments));
            } else {
                tComments.setVisibility(View.GONE);
            }
        }catch (Exception ignored){}

        shareBdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNewsWPL();
            }
        });

        progressBar.setMax(100);

        // Shows the progress bar while a page loads and hides it when the reported progress
        // reaches 100.
        webView.setWebChromeClient(new MyWebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try{
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    if(newProgress == 100){
                        progressBar.setVisibility(View.GONE);
                    }
                }catch (Exception ignored){}
            }
        });

        // App cache is set up with a 5 MB limit in the app cache directory. Loads still go to the
        // network because the cache mode below is LOAD_NO_CACHE.
        webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
        webView.getSettings().setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLightTouchEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // Clears form data, cache and history before the first load, so back navigation inside the
        // view never reaches a page from an earlier opening.
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        // An alpha of 1 out of 255 makes the WebView background almost fully transparent.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));

        // Mixed-content mode and third-party cookie control only exist from API 21, so both are
        // set only on those versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        webView.getSettings();
        // setDataDirectorySuffix exists only from API 28; any exception it throws is swallowed and
        // loading goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix("web_page_loader_webview");
            } catch (Exception ignored) {
            }
        }

        // For a link tapped in the page when there is no saved state, this loads the URL in the
        // same view and shows its domain in urllink. It then returns false, so the WebView also
        // handles the navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (savedInstanceState == null) {
                    view.loadUrl(url);
                    urllink.setText(Tools.getDomainName(url));
                }
                return false;
            }
        });
        try {
            // A failed load is only logged; the dialog still opens.
            webView.loadUrl(pagelink);
        }catch (Exception ez){
            ez.printStackTrace();
        }
        progressBar.setProgress(0);

        try{
            // Shows only the domain of the page (via Tools.getDomainName) in the top bar.
            urllink.setText(Tools.getDomainName(pagelink));
        }catch (Exception ignored){}

        try {
            // The banner is built only when ads are on and not hidden for this article. The remote
            // value read under the key from Tools.WebPageLoader_banner picks the network. A
            // Facebook value gives a 50 dp banner with the unit from Tools.reelFacebookAdUnit; any
            // other value is used as the Google ad unit id.
            if (Tools.showAds(getActivity()) && !Tools.getBrowserHideAds(news, fromNotification)) {
                String key = Tools.WebPageLoader_banner(getActivity());
                String latest_values = FirebaseValues.getValue(key, getActivity());
                if (Tools.isFbAds(latest_values)) {
                    final String adUnit = Tools.reelFacebookAdUnit(latest_values);
                    AdView adView;
                    adView = new AdView(getActivity(), adUnit, AdSize.BANNER_HEIGHT_50);
                    bannerFrame_pop.addView(adView);
                    adView.loadAd();
                } else {
                    // The frame stays hidden until onAdLoaded shows it, so an empty frame is never
                    // shown when no Google ad arrives.
                    bannerFrame_pop.setVisibility(View.GONE);
                    final com.google.android.gms.ads.AdView gadView = new com.google.android.gms.ads.AdView(getActivity());
                    gadView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    gadView.setAdUnitId(latest_values);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adsManager.testDevices();
                    if (gadView.getAdSize() != null || gadView.getAdUnitId() != null) {
                        gadView.loadAd(adRequest);
                    }
                    // Empties the frame first so that the Google banner is its only child.
                    bannerFrame_pop.removeAllViews();
                    bannerFrame_pop.addView(gadView);
                    gadView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            bannerFrame_pop.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }catch (Exception ignored){}

        // slideUp plays when the tooltip appears and slidedown when it is closed.
        slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bouncevisibility);
        slidedown = AnimationUtils.loadAnimation(getActivity(), R.anim.bounceback);

        bgoverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    bgoverlayClick();
                }catch (Exception ignored){}
            }
        });

        // The close icon hides the tooltip and overlay, and records tooltip 5 as hideBubbleMessage
        // does, with the slide-down animation first.
        icclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    blockbntooltip.startAnimation(slidedown);
                    blockbntooltip.setVisibility(View.GONE);
                    bgoverlay.setVisibility(View.GONE);

                    DBS db = DBS.getInstance(getActivity());
                    db.addTooltip(Tooltip.getTooltip(5, getActivity()).getId());
                }catch (Exception ignored){}
            }
        });

        // Tapping the tooltip body closes it in the same way as the close icon.
        blockbntooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    blockbntooltip.startAnimation(slidedown);
                    blockbntooltip.setVisibility(View.GONE);

                    DBS db = DBS.getInstance(getActivity());
                    db.addTooltip(Tooltip.getTooltip(5, getActivity()).getId());

                    bgoverlay.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
        });

        try {
            // An unrecorded tooltip 5 appears with its description about one second after the
            // dialog is built, posted on the tooltip view; a recorded one stays hidden.
            if (!Tooltip.checkTooltip(5, getActivity())){
                blockbntooltip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            Tooltip tooltip = Tooltip.getTooltip(5, getActivity());
                            tooltiptxtmore.setText(tooltip.getDescription());
                            blockbntooltip.setVisibility(View.VISIBLE);
                            bgoverlay.setVisibility(View.VISIBLE);
                            blockbntooltip.startAnimation(slideUp);
                        }catch (Exception ignored){}
                    }
                }, 1000);
            }else{
                blockbntooltip.setVisibility(View.GONE);
            }
        }catch (Exception ignored){}

        // Asks the host activity to open its add-comment popup: VideoActivity for video news,
        // ReadNewsActivity otherwise. If the cast fails, dismiss is skipped with it and the dialog
        // stays open.
        blcokcommenttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(news.isVideo()){
                        ((VideoActivity) getActivity()).displaypopaddcomment();
                    }else
                        ((ReadNewsActivity) getActivity()).displaypopaddcomment();
                    dismiss();
                }catch (Exception ignored){}
            }
        });

        // Scrolls the host to its comment list (only for NewsVideoActivity) and then closes the
        // dialog, whether or not the scroll happened.
        btnsmallcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    scroll(getActivity());
                    dismiss();
                }catch (Exception ignored){}
            }
        });

        // Opens pagelink in a Custom Tab. If that throws, it falls back to a plain ACTION_VIEW
        // intent, and it closes the dialog in every case.
        gobrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    customTabsIntent.launchUrl(getActivity(), Uri.parse(pagelink));
                }catch (Exception e ){
                    try{
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pagelink));
                        startActivity(i);
                    }catch (Exception ignored){}
                }
                dismiss();
            }
        });

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    dismiss();
                }catch (Exception ignored){}
            }
        });

        try {
            // Shows the dialog only while the activity is not finishing; the dialog is returned
            // either way.
            if (!getActivity().isFinishing()) {
                dialog.show();
            }
        }catch (Exception ignored){}
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the host window's soft keyboard hidden when the dialog pauses; onResume does the
        // same.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's history and state in the bundle that onActivityCreated restores
        // from.
        webView.saveState(outState);
    }

    /**
     * Sends the title as subject and sharingmessage as text through a chooser. On the first call
     * for this fragment it also reports the share with DAOG2.partageNews and Learner.engage with
     * value 3. Any failure is printed and the share is not counted.
     */
    public void shareNewsWPL() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            try {
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
            }catch (Exception ignored){}
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingmessage);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_news)));
            // count the share only once per popup
            if (!shared) {
                DAOG2.partageNews(news.getId(), getActivity());
                Learner.engage(getActivity(), news, 3);
                shared = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
