/*
 * Turns Firebase Cloud Messaging data messages into Android notifications, app badge updates and
 * account registration steps. onMessageReceived first refreshes a topic subscription and a topic
 * confirmation, then hands the message to messageProcess. messageProcess either sets the badge or
 * routes the payload by its "newsid" and "thisis" keys to one builder per kind of event. Each
 * builder parses strings from the data map into model objects, makes a PendingIntent that opens
 * the matching screen, and fills a notificationObject that notificationEngine turns into a channel
 * and a posted notification under the user's sound, vibration, quiet-hours and display settings.
 * Parsing failures are caught inside each step, so a malformed payload yields no notification
 * rather than a crash, and onNewToken reruns registration and subscription whenever Firebase
 * issues a new token.
 */
package com.example.hmo.bns;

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
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NotificationsManager;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.DisableNotifPostReceiver;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "##### MyFirebaseMsgService";

    /**
     * Builds the delete intent attached to every notification: a broadcast to
     * NotificationDismissedReceiver carrying the notification id under "newsid" and the chosen
     * style, "image" or "text". The request code is the notification id, so notifications with
     * different ids get separate PendingIntents. FLAG_IMMUTABLE means whoever sends it cannot fill
     * in the intent further. No update flag is passed, so when a matching PendingIntent already
     * exists for that id, the system returns the existing one with the extras it was first created
     * with.
     */
    private PendingIntent createOnDismissedIntent(Context context, int notificationId, String style) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("newsid", notificationId);
        intent.putExtra("style", style);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Cancels a posted notification. The "id" extra must be the decimal notification id that was
     * used with notify. For example, "57" cancels notification 57. Nothing here catches errors, so
     * an intent without extras, or with a missing or non-numeric "id", makes this method throw to
     * its caller.
     */
    public static void dismissNotification(Context context, Intent intent){
        Bundle bundle = intent.getExtras();
        String id = bundle.getString("id");

        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(Integer.parseInt(id));

    }

    /**
     * Builds the friendship notification for both payload codes 701 and 801. A
     * returnFriendshipInvitation of 0 picks the invitation text, and any other value picks the
     * accepted-invitation text. Both cases are stored with type 701, so they share channel
     * "my_channel_701" (plus any suffixes) and the per-type setting check in notificationEngine.
     * The sender's user id serves as notification id and request code, so a later notice about the
     * same user replaces the earlier one. Any missing or non-numeric field throws into the empty
     * catch, and nothing is shown.
     */
    private void friendsnotif(Map<String, String> data, int returnFriendshipInvitation) {
        try {
            User user = new User();
            user.setId(data.get("uid"));
            user.setName(data.get("username"));
            user.setEmail(data.get("uemail"));
            user.setPhoto(data.get("userphoto"));
            user.setPublickey(data.get("upublic"));
            // "lastconnect" must parse as an int. A missing key makes Integer.parseInt(null) throw
            // and ends the method here.
            user.setLastconnect(Integer.parseInt(data.get("lastconnect")));


            String CHANNEL_NAME = getApplicationContext().getResources().getString(R.string.friendship);
            String title = user.getName();
            String desc = returnFriendshipInvitation == 0 ? getApplicationContext().getResources().getString(R.string.you_have_friendship) : getApplicationContext().getResources().getString(R.string.accept_your_invitation);
            // The sound is an android.resource URI made from the app's package name and a fixed
            // numeric resource id. Uri.parse only builds the URI; it does not check that the
            // resource exists.
            Uri sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689476");
            // Vibration patterns alternate off and on durations, starting with a wait. So
            // {300,300,300,300,300} means wait 300 ms, buzz 300, pause 300, buzz 300, pause 300:
            // two short pulses over 1.5 seconds. notificationEngine may swap it for {0}.
            final long normal[] = {300,300,300,300,300};


            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("notification", "ok");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The user id is the request code, so notifications for different users keep separate
            // PendingIntents. FLAG_UPDATE_CURRENT rewrites the extras of an existing one for the
            // same user with this newest User. Android 12 and later require an explicit mutability
            // flag; this one is mutable. A non-numeric uid throws here, and no notification is
            // shown.
            PendingIntent pIntent = PendingIntent.getActivity(this, Integer.parseInt(user.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);



            int software = Tools.appVersion(this);
            int idnot = Integer.parseInt(user.getId());
            notificationObject notifobjects = new notificationObject();
            notifobjects.setIsnews(false);
            notifobjects.setNotifId(idnot);
            notifobjects.setChannelName(CHANNEL_NAME);
            notifobjects.setType(701);
            notifobjects.setTitle(title);
            notifobjects.setDescription(desc);
            notifobjects.setPhoto(null);
            notifobjects.setSourcephoto(user.getPhoto());
            notifobjects.setSoundurl(sondur);
            notifobjects.setVibration(normal);
            notifobjects.setSmallicon(R.drawable.newinvitation_bn);
            notifobjects.setPendingIntent(pIntent);

            // notificationEngine reads every field set above. The action intents, which are not
            // set here, are read only when isIsnewPost is true.
            notificationEngine(notifobjects);
        } catch (Exception e) {
        }
    }

    /**
     * Routes one incoming data payload. A parseable "badge" value takes the badge-only path, and
     * nothing else runs. Otherwise every handler check below is tried against the same map, each
     * in its own try, so a missing key in one check does not stop the next.
     */
    private void messageProcess(RemoteMessage remoteMessage) {

            Map<String, String> messageData = remoteMessage.getData();

            // -1 marks "no badge in this message" and stays only when "badge" is missing or not a
            // number. Trace: badge "5" sets the badge to 5; badge "0" is replaced by
            // DAOG2.numberOfNotifications, or stays 0 if that lookup throws; no badge key makes
            // parseInt(null) throw, leaving -1 and sending the message down the notification path.
            int badgecount = -1;
            try {
                badgecount = Integer.parseInt(messageData.get("badge"));
                if (badgecount == 0) {
                    badgecount = DAOG2.numberOfNotifications(getApplicationContext());
                }
            } catch (Exception e) {
            }
            try {
                if (badgecount > -1)  {
                    /* notification Badge */
                    Tools.setAppBadge(badgecount, getApplicationContext());
                } else {
                    // Runs before any handler below reads string resources for channel names and
                    // descriptions.
                    Tools.setLangue(getBaseContext());
                    /* general notification */
                    try {

                        // A news payload needs a "newsid" above 0. It is shown only if
                        // NotificationsManager.canGetThisNotification accepts the map, and it is
                        // saved through saveNewNotification before sendNotification builds it. A
                        // newsid that is "0", negative or missing skips this block. The checks
                        // below still run, so a payload carrying both a positive newsid and a
                        // "thisis" code produces two notifications.
                        if (Integer.parseInt(messageData.get("newsid")) > 0) {

                            if (NotificationsManager.canGetThisNotification(getApplicationContext(), messageData)) {
                                NotificationsManager.saveNewNotification(getApplicationContext(), messageData);
                                sendNotification(messageData);
                            }

                        }

                    } catch (Exception e) {

                    }
                    /* new message*/
                    try {
                        // Each check parses "thisis" again. The codes are distinct, so at most one
                        // of these handlers runs per message. Example: "thisis" of "701" fails the
                        // 201 through 601 checks, then calls friendsnotif(data, 0).
                        if (Integer.parseInt(messageData.get("thisis")) == 201) {
                            newMessage(messageData);
                        }
                    } catch (Exception e) {

                    }
                    /* new reply to your comment */
                    try {
                        if (Integer.parseInt(messageData.get("thisis")) == 301) {
                            newReplyToYourComment(messageData);
                        }
                    } catch (Exception e) {

                    }
                    /* user banned notification */
                    try {
                        if (Integer.parseInt(messageData.get("thisis")) == 401) {
                            usernotif(messageData);
                        }
                    } catch (Exception e) {

                    }
                    /* new reply to your comment  */
                    try {
                        if (Integer.parseInt(messageData.get("thisis")) == 501) {
                            postCommentusernotif(messageData);
                        }
                    } catch (Exception e) {

                    }
                    /* user post notification */
                    try {
                        if (Integer.parseInt(messageData.get("thisis")) == 601) {
                            postusernotif(messageData);
                        }
                    } catch (Exception e) {

                    }
                    /* send friendship invitation */
                    try {
                        if (Integer.parseInt(messageData.get("thisis")) == 701) {
                            friendsnotif(messageData, 0);
                        }
                    } catch (Exception e) {

                    }
                    /* confirm friendship invitation */
                    try {
                        if (Integer.parseInt(messageData.get("thisis")) == 801) {
                            friendsnotif(messageData, 1);
                        }
                    } catch (Exception e) {

                    }
                    /* new post notification */
                    try {
                        // Unlike the other checks, a failure here prints the stack trace.
                        // newPostNotif catches its own errors, so only a missing or non-numeric
                        // "thisis" reaches this catch.
                        if (Integer.parseInt(messageData.get("thisis")) == 901) {
                            newPostNotif(messageData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    /* tag user on comment notification */
                    try {
                        if (Integer.parseInt(messageData.get("thisis")) == 1001) {
                            tagusercommentnotif(messageData);
                        }
                    } catch (Exception e) {

                    }
                    /* reply to your ticket support notification */
                    if (Integer.parseInt(messageData.get("thisis")) == 1101) {
                        ticketsupportnotif(messageData);
                    }

                }
            } catch (Exception e) {

            }


    }

    /**
     * Builds the notification for a direct message (code 201), shown only when
     * Messaging.canShowMessageNotification allows it for the sender. The sender's user id is both
     * notification id and request code, so consecutive messages from one user replace each other.
     * This is the same id space as the friendship and ban notifications: a friendship notice and a
     * message from user 42 both post as id 42, and the later one replaces the earlier.
     */
    private void newMessage(Map<String, String> data) {
        try {
            User user = new User();
            user.setId(data.get("uid"));
            user.setName(data.get("username"));
            // The email and public-key keys here are "useremail" and "u_public_key", not the
            // "uemail" and "upublic" that friendsnotif reads.
            user.setEmail(data.get("useremail"));
            user.setPhoto(data.get("userphoto"));
            user.setPublickey(data.get("u_public_key"));
            user.setLastconnect(Integer.parseInt(data.get("lastconnect")));
            /*
             * Only notify when message notifications are allowed for this user
             * */
            if (Messaging.canShowMessageNotification(getApplicationContext(), user)) {

                String CHANNEL_NAME = getApplicationContext().getResources().getString(R.string.messages);
                String title = user.getName();
                String desc = getApplicationContext().getResources().getString(R.string.you_have_message);
                Uri sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689475");
                final long normal[] = {300,300,300,300,300};


                Intent intent = new Intent(this, MessagingActivity.class);
                intent.putExtra("user", user);
                intent.putExtra("notification", "ok");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pIntent = PendingIntent.getActivity(this, Integer.parseInt(user.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);



                int software = Tools.appVersion(this);
                int idnot = Integer.parseInt(user.getId());
                notificationObject notifobjects = new notificationObject();
                notifobjects.setIsnews(false);
                notifobjects.setNotifId(idnot);
                notifobjects.setChannelName(CHANNEL_NAME);
                notifobjects.setType(201);
                notifobjects.setTitle(title);
                notifobjects.setDescription(desc);
                notifobjects.setPhoto(null);
                notifobjects.setSourcephoto(user.getPhoto());
                notifobjects.setSoundurl(sondur);
                notifobjects.setVibration(normal);
                // The small icon depends on Tools.appVersion returning exactly 8; every other
                // value uses the newmessage_bn drawable.
                if (software == 8) {
                    notifobjects.setSmallicon(R.drawable.notifmsg);
                } else {
                    notifobjects.setSmallicon(R.drawable.newmessage_bn);
                }
                notifobjects.setPendingIntent(pIntent);

                notificationEngine(notifobjects);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the new-post notification (code 901), which opens ReadPostActivity on the post and
     * carries two action buttons. The post id from "post" is the notification id and the content
     * request code, so repeated notices about the same post replace each other. setIsnewPost(true)
     * is what makes notificationEngine add the two actions; without it, the turn-off and unfollow
     * intents set here would be ignored.
     */
    private void newPostNotif(Map<String, String> data) {

        try {
            User user = new User();
            user.setId(data.get("uid"));
            user.setName(data.get("username"));
            user.setPhoto(data.get("userphoto"));
            user.setPublickey(data.get("u_public_key"));
            // "uwoman" must be present and numeric. Only "1" marks the user as a woman, and a
            // missing key aborts the whole notification.
            user.setWoman(Integer.parseInt(data.get("uwoman")) == 1);
            user.setLastconnect(Integer.parseInt(data.get("lastconnect")));


            String CHANNEL_NAME = getApplicationContext().getResources().getString(R.string.newPost);
            String title = user.getName();
            String desc = getApplicationContext().getResources().getString(R.string.publish_a_new_post);
            Uri sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689476");
            final long normal[] = {300,300,300,300,300};

            UserContent postContent = new UserContent();
            // Example: "post" of "57" gives content request code 57, disable action code 114 and
            // unfollow action code 115.
            int postId = Integer.parseInt(data.get("post"));
            postContent.setId(postId);
            postContent.setUser(user);
            Intent intent = new Intent(this, ReadPostActivity.class);
            intent.putExtra("notification", "ok");
            intent.putExtra("post", postContent);
            intent.putExtra("style", "no");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(this, postContent.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            int software = Tools.appVersion(this);

            int idnot = postContent.getId();

            notificationObject notifobjects = new notificationObject();

            /* action: turn off notifications for this post */
            Intent notificon1 = new Intent(this, DisableNotifPostReceiver.class);
            // Both action broadcasts go to DisableNotifPostReceiver and differ only in the
            // "action" extra, "action1" or "action2". Each carries the post id as a decimal string
            // under "id" and the poster under "user".
            notificon1.putExtra("action", "action1");
            notificon1.putExtra("id", String.format("%d", postContent.getId()));
            notificon1.putExtra("user", user);
            // Request codes follow the notification id, so each new-post notification keeps its
            // own PendingIntents and extras under FLAG_UPDATE_CURRENT.
            PendingIntent icon1Pending = PendingIntent.getBroadcast(this, idnot * 2, notificon1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);


            /* action: unfollow the poster */
            Intent notificon2 = new Intent(this, DisableNotifPostReceiver.class);
            notificon2.putExtra("action", "action2");
            notificon2.putExtra("id", String.format("%d", postContent.getId()));
            notificon2.putExtra("user", user);
            // It must differ from the disable action's code, or the two actions would collapse
            // into one PendingIntent.
            PendingIntent icon2Pending = PendingIntent.getBroadcast(this, idnot * 2 + 1, notificon2,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);

            // notificationEngine reads these two fields directly in its addAction calls.
            notifobjects.setTurnoffnotifIntent(icon1Pending);
            notifobjects.setUnfollowIntent(icon2Pending);

            notifobjects.setIsnews(false);
            notifobjects.setNotifId(idnot);
            notifobjects.setChannelName(CHANNEL_NAME);
            notifobjects.setType(901);
            notifobjects.setTitle(title);
            notifobjects.setDescription(desc);
            notifobjects.setPhoto(null);
            notifobjects.setSourcephoto(user.getPhoto());
            notifobjects.setSoundurl(sondur);
            notifobjects.setVibration(normal);
            if (software == 8) {
                notifobjects.setSmallicon(R.drawable.notifcomment);
            } else {
                notifobjects.setSmallicon(R.drawable.newcomment_bn);
            }
            notifobjects.setPendingIntent(pIntent);
            notifobjects.setUser(user);
            notifobjects.setIsnewPost(true);

            notificationEngine(notifobjects);

        } catch (Exception e) {
        }

    }

    /**
     * Builds the notification for a reply to the user's comment on an article (code 301). Both the
     * notification id and the request code come from "newscomment", the article id. So several
     * replies on one article collapse into a single notification, whose tap target
     * FLAG_UPDATE_CURRENT refreshes with the latest extras.
     */
    private void newReplyToYourComment(Map<String, String> data) {
        try {
            Comment comment = new Comment();
            int idcobmment = Integer.parseInt(data.get("idcomment"));
            int newscomment = Integer.parseInt(data.get("newscomment"));
            comment.setId(idcobmment);
            comment.setNewsId(newscomment);


            User user = new User();
            user.setId(data.get("uid"));
            user.setName(data.get("username"));
            user.setPhoto(data.get("userphoto"));
            user.setLastconnect(Integer.parseInt(data.get("lastconnect")));
            comment.setUser(user);


            String CHANNEL_NAME = getApplicationContext().getResources().getString(R.string.replies);
            String title = user.getName();
            String desc = getApplicationContext().getResources().getString(R.string.you_have_reply);
            Uri sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689476");
            final long normal[] = {300,300,300,300,300};

            News newsContent = new News();
            newsContent.setId(Integer.parseInt(data.get("newscomment")));
            try{
                // "isvideo" is optional: a missing or non-numeric value leaves the News at its
                // default. It is set before Tools.classTogo receives the News to pick the target
                // activity.
                newsContent.setVideo(Integer.parseInt(data.get("isvideo")) == 1);
            }catch(Exception isvideoerror){

            }

            Intent intent = new Intent(this, Tools.classTogo(newsContent));
            // Here "id" is put as an int, while sendNotification puts it as a String.
            intent.putExtra("id", newsContent.getId());
            try{
                // Map.get returns null for a missing "ping", and putExtra stores that null without
                // throwing, so the receiving activity can get a null pingComment.
                intent.putExtra("pingComment", data.get("ping"));
            }catch (Exception E){}
            intent.putExtra("notification", "ok");
            intent.putExtra("news", newsContent);
            intent.putExtra("style", "no");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(this, newsContent.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);



            int software = Tools.appVersion(this);
            int idnot = newsContent.getId();
            notificationObject notifobjects = new notificationObject();
            notifobjects.setIsnews(false);
            notifobjects.setNotifId(idnot);
            notifobjects.setChannelName(CHANNEL_NAME);
            notifobjects.setType(301);
            notifobjects.setTitle(title);
            notifobjects.setDescription(desc);
            notifobjects.setPhoto(null);
            notifobjects.setSourcephoto(user.getPhoto());
            notifobjects.setSoundurl(sondur);
            notifobjects.setVibration(normal);
            if (software == 8) {
                notifobjects.setSmallicon(R.drawable.notifcomment);
            } else {
                notifobjects.setSmallicon(R.drawable.newcomment_bn);
            }
            notifobjects.setPendingIntent(pIntent);

            notificationEngine(notifobjects);

        } catch (Exception e) {
        }

    }

    /**
     * Builds the notification for a reply on a user post (code 501), opening ReadPostActivity on
     * the post given by "postcomment". That post id is the notification id and request code, so
     * replies on one post collapse. It shares the replies channel name and text with codes 301 and
     * 601, but posts under its own type, so its channel id and per-type setting are
     * "my_channel_501" and 501.
     */
    private void postCommentusernotif(Map<String, String> data) {
        try {

            PostComment comment = new PostComment();
            int idcobmment = Integer.parseInt(data.get("idcomment"));
            // "idcomment" and "postcomment" must both parse; if either fails, the method stops
            // before any notification work.
            int newscomment = Integer.parseInt(data.get("postcomment"));
            comment.setId(idcobmment);
            comment.setNewsId(newscomment);

            User user = new User();
            user.setId(data.get("uid"));
            user.setName(data.get("username"));
            user.setPhoto(data.get("userphoto"));
            user.setLastconnect(Integer.parseInt(data.get("lastconnect")));
            comment.setUser(user);


            String CHANNEL_NAME = getApplicationContext().getResources().getString(R.string.replies);
            String title = user.getName();
            String desc = getApplicationContext().getResources().getString(R.string.you_have_reply);
            Uri sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689476");
            final long normal[] = {300,300,300,300,300};

            UserContent postContent = new UserContent();
            postContent.setId(Integer.parseInt(data.get("postcomment")));

            Intent intent = new Intent(this, ReadPostActivity.class);
            intent.putExtra("notification", "ok");
            intent.putExtra("post", postContent);
            try{
                intent.putExtra("pingComment", data.get("ping"));
            }catch (Exception E){

            }
            intent.putExtra("style", "no");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(this, postContent.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            int software = Tools.appVersion(this);

            int idnot = postContent.getId();


            notificationObject notifobjects = new notificationObject();
            notifobjects.setIsnews(false);
            notifobjects.setNotifId(idnot);
            notifobjects.setChannelName(CHANNEL_NAME);
            notifobjects.setType(501);
            notifobjects.setTitle(title);
            notifobjects.setDescription(desc);
            notifobjects.setPhoto(null);
            notifobjects.setSourcephoto(user.getPhoto());
            notifobjects.setSoundurl(sondur);
            notifobjects.setVibration(normal);
            if (software == 8) {
                notifobjects.setSmallicon(R.drawable.notifcomment);
            } else {
                notifobjects.setSmallicon(R.drawable.newcomment_bn);
            }
            notifobjects.setPendingIntent(pIntent);

            notificationEngine(notifobjects);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the notification for code 601. It uses the same channel name, text, sound and target
     * screen as postCommentusernotif, but does not need "idcomment". Only "postcomment", the
     * sender fields and "lastconnect" are required.
     */
    private void postusernotif(Map<String, String> data) {
        try {
            User user = new User();
            user.setId(data.get("uid"));
            user.setName(data.get("username"));
            user.setPhoto(data.get("userphoto"));
            user.setLastconnect(Integer.parseInt(data.get("lastconnect")));


            String CHANNEL_NAME = getApplicationContext().getResources().getString(R.string.replies);
            String title = user.getName();
            String desc = getApplicationContext().getResources().getString(R.string.you_have_reply);
            Uri sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689476");
            final long normal[] = {300,300,300,300,300};
            UserContent postContent = new UserContent();
            postContent.setId(Integer.parseInt(data.get("postcomment")));


            Intent intent = new Intent(this, ReadPostActivity.class);
            intent.putExtra("notification", "ok");
            intent.putExtra("post", postContent);
            try{
                intent.putExtra("pingComment", data.get("ping"));
            }catch (Exception E){}
            intent.putExtra("style", "no");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(this, postContent.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            int software = Tools.appVersion(this);

            int idnot = postContent.getId();


            notificationObject notifobjects = new notificationObject();
            notifobjects.setIsnews(false);
            notifobjects.setNotifId(idnot);
            notifobjects.setChannelName(CHANNEL_NAME);
            notifobjects.setType(601);
            notifobjects.setTitle(title);
            notifobjects.setDescription(desc);
            notifobjects.setPhoto(null);
            notifobjects.setSourcephoto(user.getPhoto());
            notifobjects.setSoundurl(sondur);
            notifobjects.setVibration(normal);
            if (software == 8) {
                notifobjects.setSmallicon(R.drawable.notifcomment);
            } else {
                notifobjects.setSmallicon(R.drawable.newcomment_bn);
            }
            notifobjects.setPendingIntent(pIntent);

            notificationEngine(notifobjects);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the news notification from the payload's title, description, photos and article
     * fields. The notification id is the news type, not the news id, so each new item of a given
     * type replaces the previous one still on screen. The request code is the news id, so each tap
     * target keeps its own PendingIntent. Optional fields sit in separate try blocks and are left
     * unset when missing or malformed; "type" and "newsid" are required.
     */
    private void sendNotification(Map<String, String> data) {
        try {


            String title = data.get("title");
            String description = data.get("description");
            String newsid = data.get("newsid");
            int type = Integer.parseInt(data.get("type"));
            String photo = data.get("photo");
            String sourcephoto = data.get("sourcephoto");
            // Tools.setNewsNotif receives the id before anything is built. A non-numeric newsid
            // throws here, and no notification is shown.
            Tools.setNewsNotif(getApplicationContext(), Integer.parseInt(newsid));

            /* news content */
            News newsContent = new News();
            newsContent.setId(Integer.parseInt(newsid));
            newsContent.setTitle(description);
           try{
                newsContent.setText(data.get("article"));
            }catch (Exception E1){}
            newsContent.setImage(photo);
            newsContent.setTemps(data.get("temps"));
            newsContent.setUrl(data.get("url"));

               try{
                   newsContent.setVideo(Integer.parseInt(data.get("isvideo")) == 1);
               }catch(Exception isvideoerror){

               }
              /* source  */
             try {
                 Source newsource = new Source();
                 newsource.setId(Integer.parseInt(data.get("sourceid")));
                 newsource.setName(data.get("sourcename"));
                 newsContent.setSource(newsource);
             }catch (Exception E){}
            /* topic */

            try{
                // Source and topic are attached only when their ids parse. A missing "sourceid" or
                // "topicnews" leaves the News without that object, because setSource and setTopic
                // come after the parse.
                Topic newstopic = new Topic();
                newstopic.setId(Integer.parseInt(data.get("topicnews")));
                newstopic.setTitle(data.get("topicname"));
                newstopic.setPhoto(data.get("topicphoto"));
                newsContent.setTopic(newstopic);
            }catch (Exception E){}

            try{
                // Each of these flags becomes true only when its key parses to 1. Missing or
                // non-numeric values leave the News default untouched.
                newsContent.setHideAds(Integer.parseInt(data.get("hide_ads")) == 1);
            }catch (Exception E){}

            try{
                newsContent.setAutoOpenBrowser(Integer.parseInt(data.get("auto_open_browser")) == 1);
            }catch (Exception E){}

            try{
                newsContent.setAfraid_even_notif(Integer.parseInt(data.get("afraid_even_notif")) == 1);
            }catch (Exception E){}

            try{
                newsContent.setExternal_browser_level(Integer.parseInt(data.get("external_browser_level")));
            }catch (Exception E){}


            PendingIntent pIntent;
            int idnot_pendingIntents = 0;
            try{
                idnot_pendingIntents = Integer.parseInt(newsid);
            }catch(Exception E2){}

            // A newsid of "0" opens DashboardActivity with no news extras. Any other value opens
            // the activity Tools.classTogo picks for the assembled News, with the id as a String.
            if (newsid.equals("0")) {
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.putExtra("notification", "ok");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, idnot_pendingIntents, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                Intent intent = new Intent(this, Tools.classTogo(newsContent));
                intent.putExtra("id", newsid);
                intent.putExtra("notification", "ok");
                intent.putExtra("news", newsContent);
                intent.putExtra("style", "no");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, idnot_pendingIntents, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            }

            // The default is the system notification sound; type 101 switches to a packaged sound
            // from a fixed resource id. Below, type 100 selects the trending channel name, and
            // every other type selects the breaking-news name.
            Uri sondur = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (type == 101) {
                try {
                    sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689472");
                } catch (Exception e) {

                }
            }
            final long normal[] = {300,300,300,300,300};
            String CHANNEL_NAME = getApplicationContext().getResources().getString(R.string.breaking_news_channel);
            CHANNEL_NAME = type == 100 ? getApplicationContext().getResources().getString(R.string.trending_news_channel) : CHANNEL_NAME;
            /* notif objects */
            notificationObject notifobjects = new notificationObject();
            // setIsnews(true) makes notificationEngine pass an empty URL instead of sourcephoto
            // when loading the large icon.
            notifobjects.setIsnews(true);
            // Example: two type-100 items arriving in turn both post as notification 100 on
            // channel "my_channel_100", so only the second stays visible.
            notifobjects.setNotifId(type);
            notifobjects.setChannelName(CHANNEL_NAME);
            notifobjects.setType(type);
            notifobjects.setTitle(title);
            notifobjects.setDescription(description);
            notifobjects.setPhoto(photo);
            notifobjects.setSourcephoto(sourcephoto);
            notifobjects.setSoundurl(sondur);
            notifobjects.setVibration(normal);
            notifobjects.setSmallicon(R.drawable.notificonsa);
            notifobjects.setPendingIntent(pIntent);

            notificationEngine(notifobjects);

        } catch (Exception e) {


        }


    }

    /**
     * Builds the notification for being tagged in a comment (code 1001). Like
     * newReplyToYourComment, it reads the article id from "newscomment" for the notification id,
     * request code and target News. It uses the tag_comment channel name and description instead.
     */
    private void tagusercommentnotif(Map<String, String> data) {
        try{

            Comment comment = new Comment();
            int commentid = Integer.parseInt(data.get("idcomment")); /* comment id */
            int postcomment = Integer.parseInt(data.get("newscomment")); // post id or article id
            comment.setId(commentid);
            comment.setNewsId(postcomment);

            User user = new User();
            user.setId(data.get("uid"));
            user.setName(data.get("username"));
            user.setPhoto(data.get("userphoto"));
            user.setLastconnect(Integer.parseInt(data.get("lastconnect")));
            comment.setUser(user);

            String CHANNEL_NAME = getApplicationContext().getResources().getString(R.string.tag_comment);
            String title = user.getName();
            String desc = getApplicationContext().getResources().getString(R.string.tag_comment_desc);
            Uri sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689476");
            final long normal[] = {300,300,300,300,300};

            News newsContent = new News();
            newsContent.setId(Integer.parseInt(data.get("newscomment")));
            try{
                newsContent.setVideo(Integer.parseInt(data.get("isvideo")) == 1);
            }catch(Exception isvideoerror){

            }

            Intent intent = new Intent(this, Tools.classTogo(newsContent));
            intent.putExtra("id", newsContent.getId());
            try{
                intent.putExtra("pingComment", data.get("ping"));
            }catch (Exception E){}
            intent.putExtra("notification", "ok");
            intent.putExtra("news", newsContent);
            intent.putExtra("style", "no");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(this, newsContent.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);



            int software = Tools.appVersion(this);
            int idnot = newsContent.getId();
            notificationObject notifobjects = new notificationObject();
            notifobjects.setIsnews(false);
            notifobjects.setNotifId(idnot);
            notifobjects.setChannelName(CHANNEL_NAME);
            notifobjects.setType(1001);
            notifobjects.setTitle(title);
            notifobjects.setDescription(desc);
            notifobjects.setPhoto(null);
            notifobjects.setSourcephoto(user.getPhoto());
            notifobjects.setSoundurl(sondur);
            notifobjects.setVibration(normal);
            if (software == 8) {
                notifobjects.setSmallicon(R.drawable.notifcomment);
            } else {
                notifobjects.setSmallicon(R.drawable.newcomment_bn);
            }
            notifobjects.setPendingIntent(pIntent);

            notificationEngine(notifobjects);


        }catch(Exception E){}
    }

    /**
     * Builds the notification for a support reply on a ticket (code 1101). It opens
     * DetailsTicketActivity with a Ticket that holds only its id and the owner's id from "userid".
     * The replier's name and photo come from "uid", "username" and "userphoto". The ticket id is
     * the notification id and request code, so replies to one ticket collapse. It reuses the
     * tag_comment channel name, but its channel id is "my_channel_1101", so it appears as a
     * separate channel that can share a display name with the tag channel.
     */
    private void ticketsupportnotif(Map<String, String> data) {
        try {
            Ticket ticketobject = new Ticket();
            int idticket = Integer.parseInt(data.get("idticket")); // ticket id

            /* ticket user */
            User use = new User();
            use.setId(data.get("userid")); /* user id */
            ticketobject.setUser(use);

            /// replier
            User user = new User();
            user.setId(data.get("uid"));
            user.setName(data.get("username"));
            user.setPhoto(data.get("userphoto"));
            user.setLastconnect(Integer.parseInt(data.get("lastconnect")));

            ticketobject.setId(idticket);

            String CHANNEL_NAME = getApplicationContext().getResources().getString(R.string.tag_comment);
            String title = user.getName();
            String desc = getApplicationContext().getResources().getString(R.string.reply_to_your_ticket);
            Uri sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689476");
            final long normal[] = {300,300,300,300,300};

            Intent intent = new Intent(this, DetailsTicketActivity.class);
            intent.putExtra("ticket", ticketobject);
            intent.putExtra("notification", "ok");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(this, ticketobject.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            int software = Tools.appVersion(this);
            int idnot = ticketobject.getId();
            notificationObject notifobjects = new notificationObject();
            notifobjects.setIsnews(false);
            notifobjects.setNotifId(idnot);
            notifobjects.setChannelName(CHANNEL_NAME);
            notifobjects.setType(1101);
            notifobjects.setTitle(title);
            notifobjects.setDescription(desc);
            notifobjects.setPhoto(null);
            notifobjects.setSourcephoto(user.getPhoto());
            notifobjects.setSoundurl(sondur);
            notifobjects.setVibration(normal);
            if (software == 8) {
                notifobjects.setSmallicon(R.drawable.notifcomment);
            } else {
                notifobjects.setSmallicon(R.drawable.newcomment_bn);
            }
            notifobjects.setPendingIntent(pIntent);

            notificationEngine(notifobjects);


        } catch (Exception E) {
        }
    }

    /**
     * Builds the ban notification (code 401). It is gated by the same
     * Messaging.canShowMessageNotification check as direct messages and uses the messages channel
     * name. Tapping it opens NotificationActivity with the "duration" and "msg" payload values as
     * extras, either of which may be null. The sender's user id is the notification id and request
     * code, shared with the message and friendship notifications.
     */
    private void usernotif(Map<String, String> data) {
        try {
            User user = new User();
            user.setId(data.get("uid"));
            user.setName(data.get("username"));
            user.setPhoto(data.get("userphoto"));
            user.setLastconnect(Integer.parseInt(data.get("lastconnect")));
            /*
             * Only notify when message notifications are allowed for this user
             * */
            if (Messaging.canShowMessageNotification(getApplicationContext(), user)) {

                String CHANNEL_NAME = getApplicationContext().getResources().getString(R.string.messages);
                String title = user.getName();
                String desc = getApplicationContext().getResources().getString(R.string.you_are_banned);
                Uri sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689475");
                final long normal[] = {300,300,300,300,300};

                Intent intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("notification", "ok");
                intent.putExtra("duration", data.get("duration"));
                intent.putExtra("message", data.get("msg"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pIntent = PendingIntent.getActivity(this, Integer.parseInt(user.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                int software = Tools.appVersion(this);
                int idnot = Integer.parseInt(user.getId());
                notificationObject notifobjects = new notificationObject();
                notifobjects.setIsnews(false);
                notifobjects.setNotifId(idnot);
                notifobjects.setChannelName(CHANNEL_NAME);
                notifobjects.setType(401);
                notifobjects.setTitle(title);
                notifobjects.setDescription(desc);
                notifobjects.setPhoto(null);
                notifobjects.setSourcephoto(user.getPhoto());
                notifobjects.setSoundurl(sondur);
                notifobjects.setVibration(normal);
                if (software == 8) {
                    notifobjects.setSmallicon(R.drawable.notifmsg);
                } else {
                    notifobjects.setSmallicon(R.drawable.newmessage_bn);
                }
                notifobjects.setPendingIntent(pIntent);

                notificationEngine(notifobjects);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns a filled notificationObject into a posted notification. It derives the channel id from
     * the type plus suffixes for the current sound and vibration mode. It then loads the large
     * icon and an optional big picture, adds post actions when flagged, and creates the channel on
     * Android 8 and later. Finally it posts only when the per-type setting and setting 6 allow it.
     * Image downloads happen inline in this call.
     */
    public void notificationEngine(notificationObject notifobject) {
        // Outside the hours NotificationsManager.isTimeOkayHours accepts, sound and vibration are
        // both replaced. Inside them, setting 30 being false removes vibration, and setting 14
        // being false swaps the sound.
        Boolean vibrationCheckingStatus = Setting.checkSetting(30, getApplicationContext(), true);
        Boolean moonchart = NotificationsManager.isTimeOkayHours(getApplicationContext());
        Boolean noteToUser = Setting.checkSetting(14, getApplicationContext(), true);

        // On Android 8 and later, a channel's sound and vibration cannot be changed once it is
        // created, so each mode gets its own channel id. Example: type 201 inside allowed hours,
        // with settings 30 and 14 both false, gives "my_channel_201_no_vib_no_sound". Outside
        // allowed hours, the same type gives "my_channel_201_sleep".
        String CHANNEL_ID = "my_channel_" + notifobject.getType();

        Uri sondur = notifobject.getSoundurl();
        long normal[] = notifobject.getVibration();
        String CHANNEL_NAME = notifobject.getChannelName();

        String urlphoto = notifobject.getSourcephoto();
        String title = notifobject.getTitle();
        String description = notifobject.getDescription();
        int smallIcon = notifobject.getSmallicon();
        PendingIntent pIntent = notifobject.getPendingIntent();
        String extraPhoto = notifobject.getPhoto();
        int idType = notifobject.getType();
        int idNotification = notifobject.getNotifId();
        /*
         *  check vibration and sound option
         * */
        if(moonchart){

            if(!vibrationCheckingStatus){
                // {0} is a zero wait with no on-segment, so this pattern does not vibrate.
                normal = new long[]{0};
                CHANNEL_ID = CHANNEL_ID + "_no_vib";
                CHANNEL_NAME = CHANNEL_NAME + " (No Vibration)";
            }
            try {
                if (!noteToUser) {
                    // The sound URI is replaced only if building it does not throw. On failure,
                    // the payload's sound and the channel id without the "_no_sound" suffix stay
                    // together.
                    sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689473");
                    CHANNEL_ID = CHANNEL_ID + "_no_sound";
                    CHANNEL_NAME = CHANNEL_NAME + " (No Sound)";
                }
            }catch (Exception E){

            }
        }else{
                // In quiet hours the sound, vibration and channel are replaced regardless of
                // settings 30 and 14.
                sondur = Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/2131689473");
                normal = new long[]{0};
                CHANNEL_ID = CHANNEL_ID + "_sleep";
                CHANNEL_NAME = CHANNEL_NAME + " (Sleeping)";
        }


        Bitmap sourceBitmap;
        // For news the URL passed is an empty string; for other kinds it is the sender's photo.
        // The bundled bnnotificationiq drawable is used only if Tools.downloadBitmapFromUrl
        // throws, and if decoding that drawable also throws, the large icon is null.
        String photourlsoruces1 = notifobject.isnews == true ? "" : urlphoto;
        try {
            sourceBitmap = Tools.downloadBitmapFromUrl(photourlsoruces1, 0, 0);
        } catch (Exception e) {
            try {
                sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bnnotificationiq);
            } catch (Exception noimage) {
                sourceBitmap = null;
            }

        }
        
        // PRIORITY_MAX, setSound, setVibrate and setLights act on Android 7.1 and earlier. On
        // Android 8 and later, the channel created below controls importance, sound, vibration and
        // lights.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentTitle(title)
                        .setContentText(description)
                        .setTicker(description)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setColor(ContextCompat.getColor(getApplication(),R.color.colorPrimary))
                        .setAutoCancel(true)
                        .setLargeIcon(sourceBitmap)
                        .setSmallIcon(smallIcon)
                        .setSound(sondur)
                        .setLights(Color.RED, 3000, 3000)
                        .setVibrate(normal)
                        .setContentIntent(pIntent);

        // Only new-post notifications carry the turn-off and unfollow actions, using the
        // PendingIntents that newPostNotif stored on the object.
        if(notifobject.isIsnewPost()){
            String disableString =   getResources().getString(R.string.disable);
            String unFollowString =   getResources().getString(R.string.unfollow);

            notificationBuilder.addAction(R.drawable.ic_bell_no_notif,disableString, notifobject.turnoffnotifIntent);
            notificationBuilder.addAction(R.drawable.ic_unfollow_poster,unFollowString, notifobject.unfollowIntent);

        }
        Boolean imageStyle = false;


            // When setting 15 fails, or when no picture ends up shown, the expanded view is the
            // full description as big text.
            if (Setting.checkSetting(15, getApplicationContext(), true)) {
                Boolean outOfScreen = false;

                try {
                    // Trace: a null photo, which every non-news builder passes, throws on isEmpty
                    // and is caught below, leaving imageStyle false. An empty string also leaves
                    // it false, and so does a download that returns null. Only a decoded bitmap
                    // applies BigPictureStyle, with the description as summary.
                    if (!extraPhoto.isEmpty()) {
                        Bitmap imageBitmap = Tools.downloadBitmapFromUrl(extraPhoto, 0, 0);
                        if (imageBitmap != null) {
                            NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle()
                                    .bigPicture(imageBitmap)
                                    .setSummaryText(description);
                            notificationBuilder.setStyle(bigPicStyle);
                            imageStyle = true;
                        }
                    } else {
                        imageStyle = outOfScreen;

                    }
                } catch (Exception e) {
                    imageStyle = outOfScreen;
                }


                if (imageStyle == false) {
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    notificationBuilder.setStyle(bigTextStyle.bigText(description));
                }
            } else {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                notificationBuilder.setStyle(bigTextStyle.bigText(description));
            }




        // The dismiss broadcast reports "image" only when BigPictureStyle was applied above. It is
        // attached before build, so it is part of the posted notification.
        notificationBuilder.setDeleteIntent(createOnDismissedIntent(this, idNotification, imageStyle ? "image" : "text"));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes att = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("");

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(normal);
            channel.setSound(sondur, att);


            // Creating a channel whose id already exists does not change its sound or vibration;
            // only the name and description can be updated. So the values set here take effect
            // only the first time a given id is created.
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = notificationBuilder.build();
        // The channel is created even when posting is suppressed. Posting needs the setting keyed
        // by this notification's type to pass (for example, setting 901 for new posts) and setting
        // 6 to fail. The two checks pass different third arguments.
        if (Setting.checkSetting(idType, getApplicationContext(), true) && !Setting.checkSetting(6, getApplicationContext(), false)) {
            try {
                // notify with an id already in use replaces the notification shown under that id
                // instead of adding another.
                notificationManager.notify(idNotification, notification);
            } catch (Exception e) {
            }

        }

    }


    /**
     * Runs for each data message. It first resubscribes to "topic_" + Tools.defaultEdition + "_" +
     * Tools.defaultLocal when Tools.fcmSubscribeTopics allows, then updates the topic
     * confirmation, then processes the message. Each step has its own try, so a failure in one
     * does not block the others.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            if (Tools.fcmSubscribeTopics(getApplicationContext())) {
                FirebaseMessaging.getInstance().subscribeToTopic("topic_" + Tools.defaultEdition(getApplicationContext()) + "_" + Tools.defaultLocal(getApplicationContext()));
            }
        } catch (Exception e) {
        }

        /* update confirm notif */
        try{
            // Only payloads with "topicsender" equal to 1 go further, and DAOG2.cofirmTopic is
            // called only while Tools.topicNotifsConfirmed returns 0. Example: topicsender "1" and
            // newsid "88" with a confirmation of 0 call cofirmTopic(context, 88, 0); a missing
            // topicsender throws and skips this step.
            int status = Integer.parseInt(remoteMessage.getData().get("topicsender"));
            if(status == 1){
                int confirmNotif =  Tools.topicNotifsConfirmed(getApplicationContext());
                if(confirmNotif == 0){
                    DAOG2.cofirmTopic(getApplicationContext(),Integer.parseInt(remoteMessage.getData().get("newsid")),confirmNotif);
                }
            }
        }catch(Exception e){}

        try {
            messageProcess(remoteMessage);
        } catch (Exception e) {

        }
    }
/*
*
*  Called when a new FCM registration token is issued
* */
    @Override
    public void onNewToken(@NonNull String s) {
        // These steps run in order in one try: reset the confirmation to 0, store the install
        // date, subscribe to topics, send the token to DAOG2.newUser, then create the account. If
        // one step throws, the rest of the block is skipped.
        super.onNewToken(s);

        try{
            Tools.updateNotifConfirm(getApplicationContext(),0);
            Tools.putinstalldate(getApplicationContext());
            Topic.subscribeFCMTopics(getApplicationContext());
            DAOG2.newUser(s, getApplicationContext());
            DAOG2.createAccount(getApplicationContext(), User.getUser(getApplicationContext(), true));
        }catch(Exception e){}

        try{
            // Kept in its own try, so this topic subscription still happens when the registration
            // block above fails.
            FirebaseMessaging.getInstance().subscribeToTopic("topic_" + Tools.defaultEdition(getApplicationContext()) + "_" +  Tools.defaultLocal(getApplicationContext()));
        }catch(Exception e){

        }
    }
}
