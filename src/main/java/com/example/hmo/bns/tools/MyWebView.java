/*
 * A WebView that, on API 21 and 22 only, is built from a context carrying a fresh default
 * Configuration. Every one-argument loadUrl call also sends the extra headers from
 * Tools.getExtraHeaders.
 */
package com.example.hmo.bns.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {


    public MyWebView( Context context) {
        super(getFixedContext(context));
    }

    public MyWebView( Context context,  AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public MyWebView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MyWebView( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Applies only from LOLLIPOP up to but not including M; other versions get the caller's
     * context unchanged.
     */
    private static Context getFixedContext( Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? context.createConfigurationContext(new Configuration()) : context;
    }

    /**
     * Only this overload adds the headers. Calls to loadUrl(url, headers) go straight to WebView.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url, Tools.getExtraHeaders());
    }
}
