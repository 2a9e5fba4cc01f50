/*
 * A WorkManager job that posts one news item as a system notification. It only does so when more
 * than 9000 seconds have passed since the stored notification time and setting 6 reads false.
 * doWork reads the stored time and news id, then starts an AsyncTask: its background step fills
 * the shared news field through DAOG2, and its main-thread step calls sendNotification and then
 * clears a worker FCM record once. sendNotification turns the item into a tap target and sound.
 * notificationEngine picks a channel variant from the quiet hours and the vibration and sound
 * settings, then builds the notification and posts it if allowed.
 */
package com.example.hmo.bns.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NotificationsManager;
import com.example.hmo.bns.models.Setting;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;

public class NotificationWorker extends Worker {

    private static final String WORK_RESULT = "work_result";
    /**
     * Shared between the worker and its AsyncTask: the background step overwrites it and
     * onPostExecute reads it.
     */
    private News news = new News();
    /**
     * Set by doWork from Tools.getNewsNotif before the task starts, and read by the task's
     * background step.
     */
    private int idnews = 0;

    public NotificationWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
            super(context, params);
    }


    private class loadingNewsTask extends AsyncTask<String, Integer, String> {

        private Boolean error = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                // Runs off the main thread. If DAOG2 throws, news keeps whatever value it already
                // held.
                news = DAOG2.getNotifNews(getApplicationContext(), idnews);
            } catch (Exception ex) {
                error = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Only a non-null item with an id above 0 and a non-empty title is posted.
            if (news != null) {
                if (news.getId() > 0) {

                    if (!news.getTitle().isEmpty()) {
                        sendNotification(news);
                    }
                }
            }

            // Runs whether or not a notification was sent. The Tools flag is set only after
            // deleteworkerfcm returns, so the deletion is retried on later runs until it succeeds
            // once.
            try {
                if (!Tools.isfcmdeleted(getApplicationContext())) {
                    DAOG2.deleteworkerfcm(getApplicationContext());
                    Tools.setdeletefcm(getApplicationContext(), true);
                }
            } catch (Exception ex) {

            }
        }


    }


    @NonNull
    @Override
    public Result doWork() {

        try {

            // Current epoch time in seconds, truncated to int.
            int anciennotif = (int) (Calendar.getInstance().getTime().getTime() / 1000);
            int time = Tools.gettimelocalnotif(getApplicationContext());
            idnews = Tools.getNewsNotif(getApplicationContext());

            // The value 9000 is in seconds, so this means two and a half hours; for example,
            // now=100000 and stored=90000 give 10000 > 9000, which starts the fetch.
            if (anciennotif - time > 9000 && Setting.checkSetting(6, getApplicationContext(), false) == false) {

                loadingNewsTask loadingNewsTask = new loadingNewsTask();
                // execute returns at once, so the worker reports success before the fetch and the
                // notification finish.
                loadingNewsTask.execute();

            }


            return Result.success(new Data.Builder()
                    .putString(WORK_RESULT, "Jobs Finished")
                    .build());
        } catch (Exception ex) {

            // Reached only if the block above threw. The device is then subscribed to the FCM
            // topic "topic_<edition>_<local>", but only when Tools allows topic subscriptions.
            try {

                if(Tools.fcmSubscribeTopics(getApplicationContext())) {
                    FirebaseMessaging.getInstance().subscribeToTopic("topic_" + Tools.defaultEdition(getApplicationContext()) + "_" + Tools.defaultLocal(getApplicationContext()));
                }

            } catch (Exception ex2) {

            }
        }

        return null;
    }


    private void sendNotification(News news) {

        try {

            String title = news.getTitle();
            String id_news = String.valueOf(news.getId());
            int type_notific = news.getTypenotif();
            String big_picture_notifc = news.getImage();
            // The type label defaults to the breaking-news string, and type 100 switches it to the
            // trending string.
            String type = getApplicationContext().getResources().getString(R.string.breaking_news_notif);
            if (type_notific == 100)
                type = getApplicationContext().getResources().getString(R.string.trending_news_channel);


            // Stored as the last notified news before anything is built, so the id stays recorded
            // even if posting fails later.
            Tools.setNewsNotif(getApplicationContext(), Integer.parseInt(id_news));

            int int_id_news = 0;

            try {
                int_id_news = Integer.parseInt(id_news);
            } catch (Exception ex) {

            }

            PendingIntent resultPendingIntent = null;

            // An id of 0 opens DashboardActivity. Any other id opens the screen chosen by
            // Tools.classTogo, with the News itself in the extras. The numeric id is also the
            // PendingIntent request code, so FLAG_UPDATE_CURRENT replaces extras only for a repeat
            // of the same id.
            if (id_news.equals("0") == true) {

                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                intent.putExtra("notification", "ok");

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), int_id_news, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            } else {

                Intent intent = new Intent(getApplicationContext(), Tools.classTogo(news));
                intent.putExtra("id", id_news);
                intent.putExtra("notification", "ok");
                intent.putExtra("news", news);
                intent.putExtra("style", "no");

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), int_id_news, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            }


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (type_notific == 101) {
                try {
                    // raw sound resource of the app, referenced by its id
                    String sound_name = "android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689472";
                    defaultSoundUri = Uri.parse(sound_name);
                } catch (Exception ex) {

                }
            }

            long[] v = {300, 300, 300, 300, 300};
            String myblog = getApplicationContext().getResources().getString(R.string.breaking_news_channel);
            if (type_notific == 100)
                myblog = getApplicationContext().getResources().getString(R.string.trending_news_channel);

            // The news type serves as both the notification id and the channel id. So each type
            // replaces its previous notification and gets its own channel, always named with the
            // trending string. The title shown is the type label and the text is the news title.
            notificationEngine(true, type_notific, getApplicationContext().getResources().getString(R.string.trending_news_channel), type_notific, type, title, big_picture_notifc, "", defaultSoundUri, v, R.drawable.bnnotificationiq, resultPendingIntent);


        } catch (Exception ex) {

        }

    }


    /**
     * Builds and posts one notification. channelId both forms the channel id "my_channel_<n>" and
     * is the setting key that decides whether posting is allowed.
     */
    public void notificationEngine(boolean _small_icon_white, int id_notif, String channel, int channelId, String title_notif, String text_notif, String big_picture_str, String imgDwlUrl, Uri defaultSoundUri, long[] v, int small_icon, PendingIntent resultPendingIntent) {

        NotificationManager mNotificationManager;
        Bitmap myBitmap = null;
        boolean big_picture = false;

        // On Android 8+, a channel's sound and vibration cannot be changed after creation, so each
        // variant appends a suffix to get its own channel. For example, type 100 with vibration
        // and sound both off gives "my_channel_100_no_vib_no_sound".
        String channelid = "my_channel_" + channelId;
        String channel_name = channel;

        boolean no_vib = Setting.checkSetting(30, getApplicationContext(), true);
        boolean time_b_h = NotificationsManager.isTimeOkayHours(getApplicationContext());
        boolean put_sound_notif = Setting.checkSetting(14, getApplicationContext(), true);

        // Settings 30 and 14 are not consulted in this branch; only the "_sleep" variant is used.
        if (time_b_h == false) {

            // quiet hours: silent raw sound resource, no vibration
            String sound_name = "android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689473";
            defaultSoundUri = Uri.parse(sound_name);

            long[] v2 = {0};
            v = v2;

            channelid += "_sleep";
            channel_name += " (Sleeping)";


        } else {

            if (no_vib == false) {

                // A pattern of {0} waits zero and has no vibration segments.
                long[] v2 = {0};
                v = v2;

                channelid += "_no_vib";
                channel_name += " (No Vibration)";

            }

            try {

                if (put_sound_notif == false) {

                    // Same silent resource as the quiet-hours branch, so muted sound works outside
                    // quiet hours too.
                    String sound_name = "android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689473";
                    defaultSoundUri = Uri.parse(sound_name);

                    channelid += "_no_sound";
                    channel_name += " (No Sound)";
                }

            } catch (Exception ex) {

            }


        }


        // With the flag set, the large-icon download always gets an empty URL.
        if (_small_icon_white) {
            imgDwlUrl = "";
        }

        try {

            // Only an exception switches to the bundled notificonmi bitmap. If the download
            // returns null, no large icon is set.
            myBitmap = Tools.downloadBitmapFromUrl(imgDwlUrl, 0, 0);

        } catch (Exception ex) {

            try {

                myBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.notificonmi);


            } catch (Exception e) {

            }

        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelid)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentTitle(title_notif)
                        .setContentText(text_notif)
                        .setTicker(text_notif)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                        .setAutoCancel(true)
                        .setLargeIcon(myBitmap)
                        .setSmallIcon(small_icon)
                        .setSound(defaultSoundUri)
                        .setLights(Color.RED, 3000, 3000)
                        .setVibrate(v)
                        .setContentIntent(resultPendingIntent);

        // With setting 15 on, the picture is used only when its URL is non-empty and the download
        // yields a bitmap. In every other case BigTextStyle shows the full text.
        if (Setting.checkSetting(15, getApplicationContext(), true)) {

            big_picture = false;

            try {

                Bitmap mbitmapt = null;

                if (big_picture_str.isEmpty() == false) {

                    mbitmapt = Tools.downloadBitmapFromUrl(big_picture_str, 0, 0);
                }

                if (mbitmapt != null) {

                    mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(mbitmapt)
                            .setSummaryText(text_notif));

                    big_picture = true;
                }

            } catch (Exception ex) {

            }

            if (big_picture == false)
                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text_notif));

        } else {

            mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(text_notif));
        }

        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists keeps that channel's original sound and
        // vibration. Before Android 8, the builder's sound, vibration and priority apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            int importance = NotificationManager.IMPORTANCE_HIGH;


            NotificationChannel notificationChannel = new NotificationChannel(channelid, channel_name, importance);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(v);
            notificationChannel.setSound(defaultSoundUri, audioAttributes);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        Notification mNot = mBuilder.build();

        // Posting needs the per-type setting (default true) and setting 6 to be false, repeating
        // doWork's check. The channel is created even when posting is refused.
        boolean allwed_notofc = Setting.checkSetting(channelId, getApplicationContext(), true);
        boolean nsmt = Setting.checkSetting(6, getApplicationContext(), false);

        if (allwed_notofc == true && nsmt == false) {

            try {
                // Using the type as the id replaces any notification of that type already shown.
                mNotificationManager.notify(id_notif, mNot);
            } catch (Exception ex) {

            }
        }

    }
}
