/*
 * Drives a home-screen widget that shows one news item at a time, with next, previous, refresh,
 * open-app and read actions. onUpdate starts a TopicsLoadingTask for each widget id. Each task
 * fetches news in the background, replaces allNews when more than one item arrives, and renders
 * the item at currentTopic. Taps come back to this class as broadcasts carrying the action strings
 * below and are dispatched in onReceive. Most failures fall back to refreshWidget, which reruns
 * onUpdate for every placed instance. Each broadcast is handled by a new provider instance, so
 * only the static allNews and currentTopic carry state between taps.
 */
package com.example.hmo.bns;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class NewsWidgetProvider extends AppWidgetProvider {
    /**
     * Action strings for the broadcasts this provider sends to itself from its buttons.
     */
    private static final String PREVIOUS_CLICKED = "previousNews";
    private static final String NEXT_CLICKED = "nextNews";
    private static final String READ_CLICKED = "readNews";
    private static final String APP_NAME_CLICKED = "appNameClick";
    private static final String REFRESH_CLICKED = "refreshNews";
    /**
     * Index into allNews of the item on display; switchNews wraps it and onPostExecute resets it
     * when out of range.
     */
    public static int currentTopic = 0;
    private Context scontext;
    public Context theContext;
    public AppWidgetManager awm;
    public static ArrayList<News> allNews = new ArrayList<News>();
    /**
     * Set in the onUpdate loop and read when a TopicsLoadingTask is created and by switchNews.
     */
    public int appWidgetId;
    public RemoteViews gViews;

    private RemoteViews sviews;
    private ComponentName swatchWidget;

    /**
     * Attaches the buttons' and zones' actions to views that are about to replace the widget.
     */
    private void setClickIntents(RemoteViews views, Context context) {
        views.setOnClickPendingIntent(R.id.widget_next, getActionPendingIntent(context, NEXT_CLICKED));
        views.setOnClickPendingIntent(R.id.widget_previous, getActionPendingIntent(context, PREVIOUS_CLICKED));
        views.setOnClickPendingIntent(R.id.widget_app_name, getActionPendingIntent(context, APP_NAME_CLICKED));
        views.setOnClickPendingIntent(R.id.widget_refresh_btn, getActionPendingIntent(context, REFRESH_CLICKED));
        views.setOnClickPendingIntent(R.id.zonebottom, getActionPendingIntent(context, READ_CLICKED));
        // A tap on the loading overlay also triggers a refresh.
        views.setOnClickPendingIntent(R.id.widgetloading, getActionPendingIntent(context, REFRESH_CLICKED));
    }

    protected PendingIntent getActionPendingIntent(Context context, String action) {
        // Every action shares request code 0, but the intents differ by action, so each button
        // gets its own PendingIntent.
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if(READ_CLICKED.equals(intent.getAction())) {
            try {
                // The item opens in the screen that Tools.classTogo picks for it. With an empty
                // list, get throws and the widget is refreshed instead.
                Intent intent1 = new Intent(context, Tools.classTogo(allNews.get(currentTopic)));
                intent1.putExtra("news", allNews.get(currentTopic));
                intent1.putExtra("widget", "ok");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            } catch (Exception e){
                e.printStackTrace();
                refreshWidget(context);
            }
        }
        else {
            // Each branch falls back to refreshWidget on failure; other actions are handled only
            // by super.onReceive.
            if(NEXT_CLICKED.equals(intent.getAction())) { try { switchNews(context, true); } catch (Exception e){ refreshWidget(context); } }
            else
            if(PREVIOUS_CLICKED.equals(intent.getAction())) { try {  switchNews(context, false);} catch (Exception e){ refreshWidget(context); } }
            else
            if( REFRESH_CLICKED.equals(intent.getAction())) { try { refreshWidget(context); } catch (Exception e){ e.printStackTrace(); refreshWidget(context); } }
            else
            if(APP_NAME_CLICKED.equals(intent.getAction())) { try { Intent intent1 = new Intent(context, SplashActivity.class);  intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); context.startActivity(intent1); } catch (Exception e) { e.printStackTrace(); refreshWidget(context); } }
        }
    }
    private void switchNews(Context context, boolean next){
        // Steps through the list with wrap-around. With 4 items, next from index 3 goes to 0 and
        // previous from 0 goes to 3. With an empty list the index ends at 1 or -1, get throws, and
        // onReceive refreshes.
        if(next){ currentTopic++; if(currentTopic == allNews.size()){ currentTopic = 0; }} else { currentTopic--; if(currentTopic < 0){ currentTopic = allNews.size()-1; } }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, NewsWidgetProvider.class);
        News thenews = allNews.get(currentTopic);
        // INITIATE REMOTE VIEWS
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widgetlayout);
        setClickIntents(remoteViews, context);
        // Kept in fields for the Glide listener, which runs after this method has returned.
        sviews = remoteViews;
        scontext = context;
        swatchWidget = thisWidget;
            try {
                remoteViews.setTextViewText(R.id.textViewContentRow, thenews.getTitle());
                remoteViews.setTextViewText(R.id.sourceName, thenews.getSource().getName());
                // getTemps is parsed as a long time value; if any call fails, the texts after it
                // are skipped.
                remoteViews.setTextViewText(R.id.timeAgo,  TimeUtils.ago(Long.parseLong(thenews.getTemps()), scontext, false) );
            } catch (Exception e){ }
            try{
                // Resetting to the placeholder keeps the previous item's image from showing while
                // the new one loads.
                remoteViews.setImageViewResource(R.id.widgetBg, R.drawable.nonebg);
                AppWidgetTarget awt = new AppWidgetTarget(context, R.id.widgetBg, remoteViews, appWidgetId) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {  super.onResourceReady(resource, transition); }
                };
                Glide.with(context)
                    .asBitmap()
                    .load(thenews.getImage())
                    .listener(new RequestListener<Bitmap>() {
                        // Puts the loaded bitmap into the views and pushes them to every instance
                        // of the component. Returning false lets Glide also hand the bitmap to the
                        // target.
                        private boolean updateRowWidget(Bitmap bitmap){
                            remoteViews.setImageViewBitmap(R.id.widgetBg, bitmap);
                            AppWidgetManager.getInstance(scontext).updateAppWidget(swatchWidget, sviews);
                            return false;
                        }
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            remoteViews.setImageViewResource(R.id.widgetBg, R.drawable.nonebg);
                            return false; }
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return updateRowWidget(resource); }
                    })
                    .into(awt);
            } catch (Exception e) { e.printStackTrace(); }
        // UPDATE THE WIDGET
        AppWidgetManager.getInstance(context).updateAppWidget(thisWidget, remoteViews);
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        theContext = context;
        this.awm = appWidgetManager;
        gViews = new RemoteViews(theContext.getPackageName(), R.layout.widgetlayout);
        // appWidgetId is overwritten on each pass, so each task copies the id when it is created.
        for(int i : appWidgetIds) {
            appWidgetId = i;
            // FETCH NEWS LIST
            new TopicsLoadingTask().execute();
        }
    }

    private class TopicsLoadingTask extends AsyncTask<String, Integer, String> {
        private final int widgetId = appWidgetId;
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Results with one item or fewer keep the previous list.
                ArrayList<News> list = DAOG2.getNewsList(theContext, 4, new ArrayList<News>(), false, null);
                if(list.size() > 1) { allNews.clear();  allNews.addAll(list); }
            }catch (Exception e){}
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Shows the loading overlay on this widget before the fetch starts.
            gViews.setViewVisibility(R.id.widgetloading, View.VISIBLE);
            awm.updateAppWidget(widgetId, gViews);
        }

        @Override
        protected void onPostExecute(final String result) {

            gViews.setViewVisibility(R.id.widgetloading, View.GONE);
            try {
                // An index left beyond the new list starts again at the first item; with no news
                // the texts stay empty, but the overlay is hidden and the buttons still work.
                if (currentTopic < 0 || currentTopic >= allNews.size()) { currentTopic = 0; }
                News thenews = allNews.isEmpty() ? null : allNews.get(currentTopic);
                try{
                    gViews.setTextViewText(R.id.textViewContentRow, thenews.getTitle());
                    gViews.setTextViewText(R.id.sourceName, thenews.getSource().getName());
                    gViews.setTextViewText(R.id.timeAgo,  TimeUtils.ago(Long.parseLong(thenews.getTemps()), scontext, false) );
                } catch (Exception e){ }
                try{
                    gViews.setImageViewResource(R.id.widgetBg, R.drawable.nonebg);
                    AppWidgetTarget awt = new AppWidgetTarget(theContext.getApplicationContext(), R.id.widgetBg, gViews, widgetId) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) { super.onResourceReady(resource, transition); }
                    };
                    // The AppWidgetTarget pushes the bitmap to widgetId itself once it loads.
                    Glide.with(theContext.getApplicationContext())
                        .asBitmap()
                        .load(thenews.getImage())
                        .into(awt);
                } catch (Exception e) { }
                // The click intents are attached last, then the full view is pushed to this
                // widget.
                setClickIntents(gViews, theContext);
                awm.updateAppWidget(widgetId, gViews);
            } catch (Exception e){ }
        }
    }
    /**
     * Reruns onUpdate for every placed instance of this widget; does nothing when none are placed.
     */
    private void refreshWidget(Context context){
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        final ComponentName thisWidget = new ComponentName(context.getApplicationContext(), NewsWidgetProvider.class);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds != null && appWidgetIds.length > 0) {  onUpdate(context, appWidgetManager, appWidgetIds); }
    }
}
