/*
 * Reuses the parent's reason sheet and changes only where the chosen reason goes: DAOG2.reportPost
 * instead of reportNews.
 */
package com.example.hmo.bns.pops;

import com.example.hmo.bns.data.DAOG2;

/**
 * The report reasons sheet for a user post; news must carry the post as its content.
 */
public class Pop_ReportPostReasons extends Pop_ReportnewsReason {

    @Override
    void send(String reason) {
        DAOG2.reportPost(getActivity(), reason, news);
    }
}
