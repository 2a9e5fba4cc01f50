/*
 * Serializable holder of a source and points, plus a static helper that stores engagement points
 * for a news item through the DBS singleton.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DBS;

import java.io.Serializable;

public class Learner implements Serializable {
    private int source;
    private int points;

    public void setSource(int source) {
        this.source = source;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Records the points for the news item's source and topic in the local engagement tables.
     */
    public static void engage(Context context, News news, int points) {
        // Any failure is swallowed, so recording engagement never interrupts the caller's flow.
        try {
            DBS.getInstance(context).insertEngagement(news, points);
        } catch (Exception e) {}
    }
}
