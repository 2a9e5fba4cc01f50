/*
 * Holds the WebView of a custom tab's web block and loads the tab's link into it on bind. The
 * block only reloads when the requested URL differs from the page the view already shows.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.MyWebViewClient;

import java.util.ArrayList;

/**
 * Web block of a custom tab: shows the tab's web link; links tapped inside open in WebPageLoader.
 */
public class WebviewLayoutHolder extends RecyclerView.ViewHolder {
    WebView webview;

    public WebviewLayoutHolder(View v) {
        super(v);
        webview = (WebView) v.findViewById(R.id.webview);
    }

    public static void bind(NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News news, int position, int type, ArrayList<News> dataset) {
        WebviewLayoutHolder h = (WebviewLayoutHolder) holder;
        // A missing tab or link makes url.equals throw. The exception is caught, so nothing loads
        // and the old page stays.
        try {
            String url = news.getTab().getLinkweb();
            // A rebind of the same block keeps the page as it is.
            if (!url.equals(h.webview.getUrl())) {
                // JavaScript and the client are set only on the path that loads a new URL, before
                // loadUrl, so the first page already runs with them.
                h.webview.getSettings().setJavaScriptEnabled(true);
                h.webview.setWebViewClient(new MyWebViewClient(newsAdapter.context));
                h.webview.loadUrl(url);
            }
        } catch (Exception e) {
        }
    }
}
