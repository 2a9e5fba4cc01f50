/*
 * Home-screen widget provider that shows a news list and a refresh button. onUpdate builds one
 * RemoteViews per widget, holding a list adapter served by WidgetService and given the static
 * allNews, a refresh broadcast, and an item-click template that broadcasts READ_CLICKED back here.
 * It then starts TopicsLoadingTask, which reloads allNews in the background and tells the widget
 * manager that the list changed. onReceive opens a tapped item in the activity chosen by
 * Tools.classTogo. Refresh clicks, and any failure while handling a click, rerun onUpdate for
 * every placed widget.
 */
package com.example.hmo.bns;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class CollectionWidget extends AppWidgetProvider {
    public static final String READ_CLICKED = "readNews";
    public static final String EXTRA_ITEM_NEWS = "news";
    public static final String EXTRA_ITEM_VIDEO = "isvideo";
    public static final String EXTRA_ITEM_ISWIDGET = "widget";
    private static final String PREVIOUS_CLICKED = "previousNews";
    private static final String NEXT_CLICKED = "nextNews";
    private static final String REFRESH_CLICKED = "refreshNews";
    private static final String APP_NAME_CLICKED = "appNameClick";
    /**
     * allNews is static, so it is shared by every instance of this provider. The loading task
     * replaces its contents, and the next update reads them.
     */
    public static int currentTopic = 0;
    public static ArrayList<News> allNews = new ArrayList<>();
    /**
     * appWidgetId, theContext, awm and gViews are set in onUpdate and read by TopicsLoadingTask. A
     * task must therefore be created only after they hold the current widget's values.
     */
    public int appWidgetId;

    private ComponentName swatchWidget;
    private RemoteViews sviews;
    private Context scontext;
    public Context theContext;
    public AppWidgetManager awm;
    public RemoteViews gViews;
    public News news;

    private RemoteViews updateWidgetListView(Context context, int appWidgetId, ArrayList<News> newsArrayList) {

        //which layout to show on widget
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(), R.layout.collection_widget);

        //RemoteViews Service needed to provide adapter for ListView
        Intent svcIntent = new Intent(context, WidgetService.class);
        //passing app widget id to that RemoteViews Service
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        //pass the news list to the service in a bundle
        try {
            // The list is stored as a Serializable under "objects" in a nested Bundle under
            // "extra". If this step fails, the list is simply left out.
            Bundle args = new Bundle();
            args.putSerializable("objects", newsArrayList);
            svcIntent.putExtra("extra", args);
        } catch (Exception e){
            e.printStackTrace();
        }

        //setting a unique Uri to the intent
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        //setting adapter to listview of the widget
        remoteViews.setRemoteAdapter(appWidgetId, R.id.listViewWidget,
                svcIntent);


        return remoteViews;
    }

    /**
     * Builds a broadcast to this provider that carries only the given action. With request code 0
     * and no flags, calls with the same action match one existing PendingIntent.
     */
    protected PendingIntent createActionPendingIntent(Context context, String intentAction) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(intentAction);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        try {
            if (READ_CLICKED.equals(intent.getAction())) {
                final int appWidgetId1 = intent.getIntExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);

                // Only the id and the video flag come from the click. The News sent on is
                // otherwise empty, and classTogo uses it to choose the target activity.
                final int id = intent.getIntExtra(EXTRA_ITEM_NEWS, 0);
                final int isvideo = intent.getIntExtra(EXTRA_ITEM_VIDEO, 0);
                final String widget = intent.getStringExtra(EXTRA_ITEM_ISWIDGET);

                try {
                    news = new News();
                    news.setId(id);
                    if (isvideo == 1) {
                        news.setVideo(true);
                    }
                } catch (Exception e) {
                }

                Intent intent2 = new Intent(context, Tools.classTogo(news));
                intent2.putExtra("news", news);
                intent2.putExtra(EXTRA_ITEM_ISWIDGET,widget);
                // A broadcast receiver's context is not an activity, so starting an activity from
                // it requires FLAG_ACTIVITY_NEW_TASK.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);

            } else if (REFRESH_CLICKED.equals(intent.getAction())){
                refreshWidget(context);
            }
        } catch (Exception e){
            // Any exception while handling a broadcast falls back to a full refresh.
            e.printStackTrace();
            refreshWidget(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        theContext = context;
        this.awm = appWidgetManager;


        //which layout to show on widget
        gViews = new RemoteViews(
                theContext.getPackageName(), R.layout.collection_widget);

        for (int i = 0; i < appWidgetIds.length; ++i) {
            this.appWidgetId = appWidgetIds[i];
            // Reads allNews as it stands before this update's task reloads it, so the adapter
            // intent carries the previous load.
            ArrayList<News> latastNews = allNews;

            // One RemoteViews per widget holds its list adapter, the item click template and the
            // refresh button, so every full update, here and in the task, keeps all three.
            gViews = updateWidgetListView(context,appWidgetIds[i],latastNews);
            gViews.setOnClickPendingIntent(R.id.widget_refresh_btn, createActionPendingIntent(theContext, REFRESH_CLICKED));

            // Created at this point because its fields capture this iteration's appWidgetId and
            // gViews. Its views is the same object that receives the click template below before
            // being pushed.
            TopicsLoadingTask topicsLoadingTask = new TopicsLoadingTask();
            topicsLoadingTask.execute();

            Intent svcIntent = new Intent(context, WidgetService.class);
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            // clicks on list items are broadcast back to this provider
            Intent activityIntent = new Intent(context, CollectionWidget.class);
            activityIntent.setAction(READ_CLICKED);
            activityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so the
            // widget id it carries follows the latest update.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            gViews.setPendingIntentTemplate(R.id.listViewWidget, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetIds[i], gViews);

        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private class TopicsLoadingTask extends AsyncTask<String, Integer, String> {
        private final int widgetId = appWidgetId;
        private final RemoteViews views = gViews;

        @Override
        protected void onPreExecute() {
            views.setViewVisibility(R.id.widgetloading2, View.VISIBLE);
            awm.updateAppWidget(widgetId, views);
        }
        @Override
        protected String doInBackground(String... sUrl) {
            try {
                // The list is cleared only after the fetch returns, so a fetch that throws leaves
                // the previous allNews in place.
                ArrayList<News> news =  DAOG2.getNewsList(theContext,4,new ArrayList<News>(),false,null);

                allNews.clear();
                allNews.addAll(news);
            } catch (Exception ignored) {}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            views.setViewVisibility(R.id.widgetloading2, View.GONE);
            // Notifying the list view makes the remote adapter request its items again. The views,
            // with the spinner now hidden, are pushed afterwards.
            awm.notifyAppWidgetViewDataChanged(widgetId, R.id.listViewWidget);

            awm.updateAppWidget(widgetId, views);

        }
    }

    /**
     * Asks the manager for every widget of this provider, so it works from any context. When no
     * widget is placed, it does nothing.
     */
    private void refreshWidget(final Context context){
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
                context.getApplicationContext());
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context.getApplicationContext(),
                        CollectionWidget.class));
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listViewWidget);
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }
}
