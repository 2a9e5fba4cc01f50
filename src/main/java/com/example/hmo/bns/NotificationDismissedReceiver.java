/*
 * Logs one event per dismissal labelled style_newsid; style "big" and news 42 give "big_42", while
 * a missing style gives "null_42" and a missing id gives 0.
 */
package com.example.hmo.bns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.hmo.bns.tools.Tools;

/**
 * Delete intent of the push notifications: records which notification was swiped away and its style.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Tools.trackFirebase(context, "Notification dismissed", intent.getStringExtra("style") + "_" + intent.getIntExtra("newsid", 0));
    }
}
