/*
 * Receives Firebase Cloud Messaging events. When the token changes, it stores the token, registers
 * the user and subscribes to a country/language topic. For each data message it checks the payload
 * and local settings to decide whether to show a notification. sendNotification reads type, id,
 * message, title, link, picture and logo from the data map and downloads the images synchronously.
 * It then posts a notification that opens the activity chosen by Tools.classTogo. On API 26 and
 * later, onCreate registers the shared high-importance channel that those notifications are built
 * against.
 */
package com.LanroDor;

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
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.LanroDor.data.DAO;
import com.LanroDor.models.News;
import com.LanroDor.models.Setting;
import com.LanroDor.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "defaultmarocnewstoday";
    private static final String CHANNEL_DESCRIPTION = "Breaking News";

    /**
     * Hold the images of the most recent message only; each sendNotification call overwrites both.
     */
    Bitmap bitmap;
    Bitmap mbitmap;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Each step has its own try, so a failure storing the token does not stop user
        // registration or the topic subscription.
        try {
            Tools.setFCMtoken(getApplicationContext(), token);
        } catch (Exception e) {
        }

        try {
            DAO.addUser(token, getApplicationContext());
        } catch (Exception e) {
        }

        try {
            // The topic name is app_<country>_<langue>; for example, country 2 and language 1 give
            // app_2_1.
            FirebaseMessaging.getInstance().subscribeToTopic("app_" + Tools.getucountry(getApplicationContext()) + "_" + Tools.getulangue(getApplicationContext()));
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    /**
     * Creating a channel with an id that already exists leaves its sound, vibration and importance
     * unchanged, so these settings only apply the first time the channel is created on a device.
     */
    private void createNotificationChannel() {

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        final Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_DESCRIPTION, NotificationManager.IMPORTANCE_HIGH);
        // Alternating off and on durations in milliseconds, starting with a 300 ms pause.
        channel.setVibrationPattern(new long[]{300, 300, 300, 300, 300});
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        channel.setSound(sound, audioAttributes);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        boolean israwaz = false;
        try {
            // Boolean.parseBoolean returns false for a missing key or any text other than true
            // (case ignored), so without israwaz set to true no notification is ever shown.
            israwaz = Boolean.parseBoolean(data.get("israwaz"));
        } catch (Exception e) {
        }

        // Each field keeps its default when missing or unparsable: type 0 falls to the final else
        // branch, and country and langue default to 1.
        int type = 0;
        try {
            type = Integer.parseInt(data.get("type"));
        } catch (Exception e) {
        }

        int country = 1;
        try {
            country = Integer.parseInt(data.get("country"));
        } catch (Exception e) {
        }

        int langue = 1;
        try {
            langue = Integer.parseInt(data.get("langue"));
        } catch (Exception e) {
        }

        try {
            // With multiple countries, only a message whose country and langue equal the user's
            // (and with israwaz true) is shown; per-type settings are not consulted. Otherwise,
            // type 1 needs setting 5, types 2 and 3 need setting 6, and any other type needs only
            // israwaz. For example, type 3 is shown when checkSetting(6, ...) is true.
            if (Tools.hasmulticountries(getApplicationContext())) {
                if ((Tools.getucountry(getApplicationContext()) == country) && (Tools.getulangue(getApplicationContext()) == langue) && israwaz) {
                    sendNotification(remoteMessage);
                }
            } else {
                if (type == 1) {
                    if (Setting.checkSetting(5, getApplicationContext(), false) && israwaz) {
                        sendNotification(remoteMessage);
                    }
                } else if (type == 2 || type == 3) {
                    if (Setting.checkSetting(6, getApplicationContext(), false) && israwaz) {
                        sendNotification(remoteMessage);
                    }
                } else {
                    if (israwaz) {
                        sendNotification(remoteMessage);
                    }
                }
            }
        } catch (Exception e) {
            // If any Tools or Setting call above throws, the per-type rules are applied instead,
            // without the country and language check.
            if (type == 1) {
                if (Setting.checkSetting(5, getApplicationContext(), false) && israwaz) {
                    sendNotification(remoteMessage);
                }
            } else if (type == 2 || type == 3) {
                if (Setting.checkSetting(6, getApplicationContext(), false) && israwaz) {
                    sendNotification(remoteMessage);
                }
            } else {
                if (israwaz) {
                    sendNotification(remoteMessage);
                }
            }
        }
    }


    /**
     * Any exception inside ends the method through the outer catch, and then nothing is posted.
     */
    private void sendNotification(final RemoteMessage message) {
        try {
            message.getNotification();

            Map<String, String> data = message.getData();

            int type = 0;
            try {
                type = Integer.parseInt(data.get("type"));
            } catch (Exception e) {
            }


            // The per-type id and name are used only for the channel registered below; types
            // outside 1 to 4 get an empty channel name.
            String channelId = "my_channel_" + type;
            String channelName = "";

            if (type == 1) {
                channelName = "أخبار";
            } else if (type == 2) {
                channelName = getResources().getString(R.string.alerte_info);
            } else if (type == 3) {
                channelName = "ورد الان";
            } else if (type == 4) {
                channelName = getResources().getString(R.string.video);
            }

            int isvideo = 0;
            try {
                isvideo = Integer.parseInt(data.get("isvideo"));
            } catch (Exception e) {
            }


            String id = data.get("id");
            String body = data.get("message");
            String titre = data.get("title");
            String link = data.get("link");

            String photo = message.getData().get("picture");
            String logo = message.getData().get("logo");

            // Both downloads run synchronously before the notification is built; a missing or
            // unreachable URL yields null, which is passed on to the big picture style and large
            // icon.
            bitmap = getBitmapfromUrl(photo);
            mbitmap = getBitmapfromUrl2(logo);


            // Used as the PendingIntent request code so that different items get separate intents.
            // The parse for the News object below is not guarded, so a non-numeric or missing id
            // ends the method and nothing is posted.
            int id_ = 0;
            try {
                id_ = Integer.parseInt(id);
            } catch (Exception e) {
            }

            Intent intent = new Intent(this, Tools.classTogo(isvideo));

            News mnews = new News();
            mnews.setId(Integer.parseInt(id));
            mnews.setTitle(titre);
            mnews.setUrl(link);
            mnews.setImage(photo);

            // The item is passed both as a News extra and as separate id, titre, link and photo
            // strings, plus a Notif extra set to ok.
            intent.putExtra("news", mnews);

            intent.putExtra("id", id);
            intent.putExtra("titre", titre);
            intent.putExtra("link", link);
            intent.putExtra("photo", photo);
            intent.putExtra("Notif", "ok");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            PendingIntent pendingIntent;

            // From Android 12 a PendingIntent must declare mutability; there it is mutable and
            // reusable, while older releases get a one-shot immutable intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, id_, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, id_, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            }


            Uri defaultSoundUri;
            // The bundled raw sound is used when Tools.cansendNotif returns false, otherwise the
            // default notification sound. On API 26+ the sound heard comes from the channel the
            // notification is posted to.
            if (!Tools.cansendNotif(this)) {
                defaultSoundUri = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/" + R.raw.mysound);
            } else {
                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }


            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(titre);

            long[] pattern = {300, 300, 300, 300, 300};


            // The notification is built on CHANNEL_ID, not on the per-type channel created below,
            // so on API 26+ the shared channel's sound, vibration and lights apply.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentTitle(body)
                    .setContentText(titre)
                    .setTicker(titre)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setColor(ContextCompat.getColor(this.getApplication(), R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setStyle(bigPicture)
                    .setLargeIcon(bitmap)
                    .setSmallIcon(R.drawable.notificonsa)
                    .setSound(defaultSoundUri)
                    .setLights(Color.RED, 3000, 3000)
                    .setVibrate(pattern)
                    .setContentIntent(pendingIntent);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
                // Registers my_channel_<type>, e.g. my_channel_2 named with the alerte_info
                // string; a creation error is only logged, and the notification is still posted.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(pattern);
                notificationChannel.setSound(defaultSoundUri, audioAttributes);
                try {
                    manager.createNotificationChannel(notificationChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The notification id is the type, so a new message of the same type replaces the one
            // on screen; for example, after two type 1 messages only the second remains.
            manager.notify(type, mBuilder.build());

        } catch (Exception e) {
        }
    }


    private void vibrate() {
        try {
            // Vibrates once for 2000 ms, using VibrationEffect on API 26+ and the duration
            // overload below that; any exception, such as a null service, is ignored.
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                v.vibrate(2000);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Decodes the whole HTTP response body into a bitmap. A null or malformed URL or a network
     * error is logged and gives null; an undecodable body also gives null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    public Bitmap getBitmapfromUrl2(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

}
