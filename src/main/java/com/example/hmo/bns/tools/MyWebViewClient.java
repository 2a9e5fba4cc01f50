/*
 * Sends every link a page tries to follow into a new WebPageLoader activity with a fade
 * transition, passing the URL as the "url" extra, and never loads it in the same WebView. Two
 * package-visible flags track load state: onPageStarted clears pageLoaded, and onPageFinished sets
 * it again.
 */
package com.example.hmo.bns.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    boolean pageLoaded = true;
    boolean ignoreNextFinish = false;
    private Context caller;

    public MyWebViewClient(Context caller) {
        this.caller = caller;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {


        // When ignoreNextFinish is set, this finish leaves pageLoaded alone and clears the flag,
        // so exactly one finish is skipped.
        if (!ignoreNextFinish) {
            this.pageLoaded = true;
        }
        if (this.pageLoaded && !ignoreNextFinish) {
            return;
        }
        ignoreNextFinish = false;
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        pageLoaded = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {


        // The WebView's own context is tried first. If any step throws, the launch is repeated
        // with the context given at construction, and a failure there is ignored.
        try {
            Context context = webView.getContext();
            Intent f = new Intent(context, WebPageLoader.class);
            f.putExtra("url", str);
            context.startActivity(f);
            ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }catch (Exception ex){

            try {
                Intent f = new Intent(caller, WebPageLoader.class);
                f.putExtra("url", str);
                caller.startActivity(f);
                ((Activity)caller).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }catch (Exception ex1){

            }
        }
        // Returning true stops the WebView from loading the URL itself, even when both launches
        // failed.
        return true;
    }
}
