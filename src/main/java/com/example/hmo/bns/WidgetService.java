/*
 * Builds the list widget's row factory from the serialized News list in the intent's "extra"
 * bundle.
 */
package com.example.hmo.bns;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.example.hmo.bns.models.News;

import java.util.ArrayList;

/**
 * The list service CollectionWidget binds; its rows come from WidgetDataProvider.
 */
public class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        ArrayList<News> news = null;
        try {
            // A missing bundle or key leaves news null, which is still passed to
            // WidgetDataProvider.
            news = (ArrayList<News>) intent.getBundleExtra("extra").getSerializable("objects");
        } catch (Exception e) {
        }
        return new WidgetDataProvider(getApplicationContext(), intent, news);
    }
}
