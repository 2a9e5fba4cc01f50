/*
 * Handles taps on notification action buttons for a followed user. "action1" turns off follow
 * notifications for that user on the server and unsubscribes from the topic "user_" plus the user
 * id. "action2" unfollows the user on a background thread, then updates the local store and lowers
 * engagement by 10. Both actions dismiss the notification, and every broadcast ends by sending
 * ACTION_CLOSE_SYSTEM_DIALOGS.
 */
package com.example.hmo.bns.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.example.hmo.bns.MyFirebaseMessagingService;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.User;
import com.google.firebase.messaging.FirebaseMessaging;

public class DisableNotifPostReceiver extends BroadcastReceiver {
    /**
     * Overwritten in onReceive. A missing extra makes this null, and the later calls that use it
     * then throw inside their own try blocks.
     */
    User user = new User();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            user = (User) intent.getSerializableExtra("user");
        } catch (Exception exx) {

        }
        // Handle the intent data here
        String action = intent.getStringExtra("action");

        // The match is exact and case-sensitive. Any other action value skips both branches and
        // only closes the dialogs.
        if (action.equals("action1")) {
            // Handle action 1
            performAction1(context, user);
            try {
                MyFirebaseMessagingService.dismissNotification(context, intent);
            } catch (Exception ex) {

            }
        } else if (action.equals("action2")) {
            // Handle action 2
            performAction2(context, user);
            try {
                MyFirebaseMessagingService.dismissNotification(context, intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Close the notification(s)
        Intent intent2 = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(intent2);
    }

    public void performAction1(Context context, User user) {
        try {
            // The topic unsubscription runs only if this server call does not throw.
            DAOG2.enabledisablenotiffollow(context, user, 0);
            FirebaseMessaging.getInstance().unsubscribeFromTopic("user_" + user.getId());
        } catch (Exception ex) {

        }
        // Perform the action for option 1
    }

    public void performAction2(Context context, User user) {
        try {
            // The task reads the receiver's user field, not the parameter passed here.
            unfollowuserTask follow = new unfollowuserTask(context);
            follow.execute();
        } catch (Exception ex) {

        }
        // Perform the action for option 2
    }

    private class unfollowuserTask extends AsyncTask<String, Integer, String> {
        private Context context;
        unfollowuserTask(Context context){
            this.context=context;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // call server to unfollow

            try {

                // The network call runs off the main thread.
                DAOG2.followuser(user, 0, context);
            } catch (Exception exs) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {


                // Runs on the main thread even when the server call failed, because that exception
                // was swallowed.
                DBS.unfollowUser(user);
                Comment.trackengagement(context, user, -10);
            } catch (Exception exr) {

            }
        }
    }
}
