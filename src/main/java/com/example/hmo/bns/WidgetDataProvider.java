/*
 * Supplies rows for a home-screen collection widget. The constructor stores the context, reads the
 * widget id from the intent and then replaces the given list with CollectionWidget.allNews.
 * getViewAt builds each row from that list with a title, relative time, source name and background
 * image. The image is loaded with Glide, or a fallback drawable is used. Each row also gets a
 * fill-in intent carrying the news id and a video flag for taps.
 */
package com.example.hmo.bns;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

public class WidgetDataProvider implements RemoteViewsService.RemoteViewsFactory {

    public ArrayList<News> allNews;
    private Context context = null;
    private int appWidgetId;

    public WidgetDataProvider(Context context, Intent intent, ArrayList<News> listNews) {
        this.context = context;
        // Overwritten at once by populateListItem, so the list actually used is
        // CollectionWidget.allNews.
        this.allNews = listNews;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        populateListItem();
    }

    private void populateListItem()
    {
        allNews = CollectionWidget.allNews;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return allNews.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // A new RemoteViews is built for each row; if any step below throws, the partly filled
        // view is still returned.
        final RemoteViews remoteView = new RemoteViews(
                context.getPackageName(),  R.layout.list_row);
        try {
            News res = allNews.get(position);
            remoteView.setTextViewText(R.id.title_news, res.getTitle());

            // getTemps is parsed as a long before formatting; a non-numeric value throws and ends
            // the row setup at this point.
            remoteView.setTextViewText(R.id.ago, TimeUtils.ago(Long.parseLong(res.getTemps()), context,false));
            remoteView.setTextViewText(R.id.sourcename, res.getSource().getName());
            if (res.getImage().isEmpty()) {
                remoteView.setImageViewResource(R.id.widgetBg, R.drawable.nonebg);
            } else {
                try {
                    // get() blocks until the bitmap is ready; on failure the stack trace is
                    // printed and the background is left unset.
                    Bitmap theBitmap = Glide.
                            with(context).
                            asBitmap().
                            load(res.getImage()).
                            submit().
                            get();
                    remoteView.setImageViewBitmap(R.id.widgetBg, theBitmap);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            // The video flag is sent as 1 or 0.
            int isv = 0;
            if(res.isVideo()) isv = 1;
            Bundle bundle = new Bundle();
            bundle.putString("readNews", "readNews");
            bundle.putInt("news", res.getId());
            bundle.putInt("isvideo", isv);
            bundle.putString("widget", "ok");
            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(bundle);
            // The title and the image carry the same fill-in intent, which Android merges with the
            // widget's pending-intent template when tapped.
            remoteView.setOnClickFillInIntent(R.id.title_news, fillInIntent);
            remoteView.setOnClickFillInIntent(R.id.widgetBg, fillInIntent);
        }catch (Exception e){}
        return remoteView;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, which matches hasStableIds returning false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
