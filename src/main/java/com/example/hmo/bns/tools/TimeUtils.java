/*
 * Formats an epoch-seconds time as a phrase relative to now, using DateUtils.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.text.format.DateUtils;

import com.example.hmo.bns.R;

public class TimeUtils {

    /**
     * Relative time of an epoch-seconds value in the device language: under a minute gives
     * "now", then "5 minutes ago", "3 hours ago", "2 days ago", and a date past a week. The short
     * form abbreviates ("5 min. ago"). Times ahead of the clock count as now.
     */
    public static String ago(long time, Context context, boolean shortForm) {
        long now = System.currentTimeMillis();
        // Seconds become milliseconds, and a time in the future is clamped to now.
        long then = Math.min(time * 1000L, now);
        if (now - then < DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.now);
        }
        int flags = shortForm ? DateUtils.FORMAT_ABBREV_RELATIVE : 0;
        // Resolution is one minute: a time 90 seconds ago gives "1 minute ago", and the flags
        // shorten that wording when shortForm is set.
        return DateUtils.getRelativeTimeSpanString(then, now, DateUtils.MINUTE_IN_MILLIS, flags).toString();
    }
}
